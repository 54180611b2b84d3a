/*
 * Holds one priced variant with standard, model, original price, sale price and stock, all as
 * strings. The getters replace null with "", or with "0" for stock. getRealPrice picks the sale
 * price when there is one and falls back to the original price. It is Serializable, so it can move
 * through Java serialization.
 */
package com.galroto.bean;

import java.io.Serializable;

public class ProductItemData implements Serializable{
    private String Id;//项目ID
    private String commodityId;//商家项目ID
    private String standard;//规格
    private String model;//型号
    private String price;//原价
    private String salePrice;//售价
    private String stock;//库存

    public ProductItemData(String Id, String commodityId, String standard, String model, String price, String salePrice, String stock) {
        this.Id = Id;
        this.commodityId =commodityId;
        this.standard = standard;
        this.model = model;
        this.price = price;
        this.salePrice = salePrice;
        this.stock = stock;
    }

    public String getModel() {
        return model == null ? "" : model;
    }

    public String getStandard() {
        return standard == null ? "" : standard;
    }

    /**
     * A missing stock reads as "0" rather than "".
     */
    public String getStock() {
        return stock == null ? "0" : stock;
    }

    /**
     * Example: salePrice null or "" with price "20" gives "20"; salePrice "15" gives "15".
     */
    public String getRealPrice() {
        return (getSalePrice().isEmpty() ? getPrice() : getSalePrice());
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public String getSalePrice() {
        return salePrice == null ? "" : salePrice;
    }
}
