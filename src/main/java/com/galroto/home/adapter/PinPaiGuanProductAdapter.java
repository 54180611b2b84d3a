/*
 * Fills a horizontal strip of product cards for one brand row, formatting current and original
 * prices and showing the hui and quan badges. PinPaiGuanAdapter creates one instance per row and
 * calls setDatas on each bind, which swaps the list and redraws the strip. Each card stores its
 * ProductInfo in the item view's tag. The holder acts as the click listener, reading that tag to
 * open the product detail screen.
 */
package com.galroto.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.bean.PinPaiGuanInfo;
import com.galroto.bean.ProductInfo;
import com.galroto.util.Common;
import com.wmw.c.R;

import java.util.List;

public class PinPaiGuanProductAdapter extends RecyclerView.Adapter<PinPaiGuanProductAdapter.PinPaiGuanProductViewHolder> {
    private List<ProductInfo> datas;
    private Context context;
    private ItemClikc clickListener;

    public interface ItemClikc {
        void onItemClick(View itemView, PinPaiGuanInfo info);
    }

    public void setOnClick(ItemClikc itemClikc) {
        this.clickListener = itemClikc;
    }

    public PinPaiGuanProductAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list and redraws every card; a null list gives a count of zero.
     */
    public void setDatas(List<ProductInfo> productInfoList) {
        this.datas = productInfoList;
        this.notifyDataSetChanged();
    }

    @Override
    public PinPaiGuanProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = View.inflate(viewGroup.getContext(), R.layout.item_pin_pai_guan_product, null);
        PinPaiGuanProductViewHolder holder = new PinPaiGuanProductViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(PinPaiGuanProductViewHolder holder, int position) {
        ProductInfo info = datas.get(position);
        ImageLoader.getInstance().displayImage(info.getIconUrl(), holder.imageView_product);
        // The last card hides its divider so that no divider follows the final product.
        if (position == datas.size() - 1) {
            holder.view_divider.setVisibility(View.GONE);
        } else {
            holder.view_divider.setVisibility(View.VISIBLE);
        }
        // Read back by the holder's onClick to know which product was tapped.
        holder.itemView.setTag(info);
        holder.textView_introduce.setText(info.getName());
        // With a non-empty sale price, the sale price fills the large text and the original price
        // is shown struck through. Without one, the original price takes the large slot and the
        // struck-through view is made invisible.
        if (!info.getSale_price().equals("")) {
            holder.textView_price.setVisibility(View.VISIBLE);
            // Prices containing a dot are split. For "12.50", the large view shows the txt_rmb
            // prefix plus getSale_pricePart1, and the point view shows "." plus
            // getSale_pricePart2, because the value does not end in ".0" or ".00". For "12.00",
            // the point view is hidden. "12" goes whole into the large view.
            if (info.getSale_price().contains(".")) {
                holder.tv_salePrice.setText(holder.strRmb + info.getSale_pricePart1());
                if (info.getSale_price().endsWith(".0") || info.getSale_price().endsWith(".00")) {
                    holder.tv_sale_point.setVisibility(View.GONE);
                } else {
                    holder.tv_sale_point.setVisibility(View.VISIBLE);
                    holder.tv_sale_point.setText("." + info.getSale_pricePart2());
                }
            } else {
                holder.tv_sale_point.setVisibility(View.GONE);
                holder.tv_salePrice.setText(holder.strRmb + info.getSale_price());
            }

            // An original price ending in ".0" or ".00", such as "30.00", is reduced to its first
            // part; any other value, such as "29.90", is shown in full. Both forms get a trailing
            // space.
            if (info.getPrice().endsWith(".0") || info.getPrice().endsWith(".00")) {
                holder.textView_price.setText(holder.strRmb + info.getpricePart1() + " ");
            } else {
                holder.textView_price.setText(holder.strRmb + info.getPrice() + " ");
            }
            // ORed into the existing flags so that the view's other paint settings are kept.
            holder.textView_price.setPaintFlags(holder.textView_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            if (info.getPrice().contains(".")) {
                holder.tv_salePrice.setText(holder.strRmb + info.getpricePart1());
                if (info.getPrice().endsWith(".0") || info.getPrice().endsWith(".00")) {
                    holder.tv_sale_point.setVisibility(View.GONE);
                } else {
                    holder.tv_sale_point.setVisibility(View.VISIBLE);
                    holder.tv_sale_point.setText("." + info.getpricePart2());
                }
            } else {
                holder.tv_sale_point.setVisibility(View.GONE);
                holder.tv_salePrice.setText(holder.strRmb + info.getPrice());
            }
            // INVISIBLE rather than GONE, so the view still takes up its space in the card.
            holder.textView_price.setVisibility(View.INVISIBLE);
        }
        // Each badge is set in both branches, so a recycled card does not keep the badges of a
        // previous product.
        if (info.isHui()) {
            holder.icon_hui.setVisibility(View.VISIBLE);
        } else {
            holder.icon_hui.setVisibility(View.GONE);
        }
        if (info.isQuan()) {
            holder.icon_quan.setVisibility(View.VISIBLE);
        } else {
            holder.icon_quan.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public static class PinPaiGuanProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View itemView;
        private ImageView imageView_product;
        private View view_divider;
        private TextView textView_introduce;
        private TextView textView_price;
        private TextView tv_salePrice;
        private TextView icon_quan;
        private TextView icon_hui;
        private TextView tv_sale_point;
        private String strRmb;

        public PinPaiGuanProductViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView_product = (ImageView) itemView.findViewById(R.id.imageView_product);
            this.itemView.setOnClickListener(this);
            view_divider = itemView.findViewById(R.id.view_divider);
            textView_introduce = (TextView) itemView.findViewById(R.id.textView_introduce);
            textView_price = (TextView) itemView.findViewById(R.id.textView_price);
            icon_hui = (TextView) itemView.findViewById(R.id.img_hui);
            icon_quan = (TextView) itemView.findViewById(R.id.img_quan);
            tv_salePrice = (TextView) itemView.findViewById(R.id.tv_sale_price);
            tv_sale_point = (TextView) itemView.findViewById(R.id.tv_sale_point);
            // Loaded once per holder, so every bind reuses it as the price prefix.
            strRmb = itemView.getResources().getString(R.string.txt_rmb);
        }

        @Override
        public void onClick(View v) {
            ProductInfo productInfo = (ProductInfo) v.getTag();
            if (productInfo != null) {
                Common.startProductDeatilActivity(v.getContext(), productInfo, "");
            }
        }
    }
}
