/*
 * Shows a bottom sheet where the user picks a product's standard and model from two single-choice
 * tag rows and sets a quantity. updateView builds both tag rows from a ProductInfo. onTagClick
 * then changes the current standard/model pair, and enableView looks that pair up through
 * getProductItemData. From the result it shows price and stock and turns the quantity controls and
 * OK button on or off. Whenever the pair matches an item, enableView copies it into the "Old"
 * fields, which showPopupWindow restores on each opening and getCurrentSel reports.
 */
package com.galroto.productnew;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.MyApplication;
import com.galroto.bean.ModelInfo;
import com.galroto.bean.ProductGuigeInfo;
import com.galroto.bean.ProductInfo;
import com.galroto.bean.ProductItemData;
import com.galroto.productnew.guige.SingleTagView;
import com.galroto.productnew.guige.Tag;
import com.galroto.productnew.guige.TagView;
import com.galroto.util.Common;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：产品规格弹出界面
 */
public class ProductGuigePopupWindow extends PopupWindow
        implements View.OnClickListener,SingleTagView.OnTagClickListener
{
    /**
     * Set only by updateView; getStock and getGuigeItemDataList iterate it directly, so updateView
     * must have run before any tag click reaches them.
     */
    private ProductInfo productInfo;
    private View layout_model;
    private TextView tv_price;
    private TextView tv_kucun;
    private TextView tv_selMode;
    private View tv_ok;

    private View layout_num_del;
    private EditText edt_num;
    private View layout_num;
    private View layout_num_add;
    private View img_add;
    private View img_del;
    private ImageView img_product;


    SingleTagView tagview_guige ;
    SingleTagView tagview_mode ;

    private final List<Tag> mTagsGuige = new ArrayList<>();
    private final List<Tag> mTagsMode = new ArrayList<>();

    /**
     * The Current pair follows the user's tag clicks; the Old pair is the last Current pair that
     * enableView found an item for, and it is what survives closing and reopening the window.
     */
    private String strGuigeCurrent = "";
    private String strModeCurrent = "";
    private String strGuigeOld = "";
    private String strModeOld = "";

    public ProductGuigePopupWindow(Activity act)
    {
        View conentView = LayoutInflater.from(act).inflate(R.layout.popup_product_guige, null);
        setContentView(conentView);
        initView(conentView,act);


        // Height is five sixths of the display height, e.g. a 1920 px tall screen gives a 1600 px
        // window.
        setHeight((Common.getDisplayMetrics(act).heightPixels)*5/6);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        // Pan mode shifts the window instead of resizing it when the keyboard opens for the
        // quantity field.
        int iSoftInputModeResult = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        setSoftInputMode(iSoftInputModeResult);

    }


    private void initView(View  conentView,Activity act)
    {
        tv_ok = conentView.findViewById(R.id.tv_ok);
        layout_model = conentView.findViewById(R.id.layout_model);
        layout_num_del = conentView.findViewById(R.id.layout_num_del);
        layout_num = conentView.findViewById(R.id.layout_num);
        layout_num_add = conentView.findViewById(R.id.layout_num_add);

        img_add = conentView.findViewById(R.id.img_add);
        img_del = conentView.findViewById(R.id.img_del);


        layout_num_del.setOnClickListener(this);
        layout_num_add.setOnClickListener(this);
        (conentView.findViewById(R.id.img_close)).setOnClickListener(this);
        (conentView.findViewById(R.id.tv_ok)).setOnClickListener(this);

        edt_num = (EditText)conentView.findViewById(R.id.edt_num);
        // Tapping anywhere in the quantity area opens the keyboard on edt_num and puts the caret
        // after the last character, so typing appends to the number.
        conentView.findViewById(R.id.layout_num).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                InputMethodManager imm = (InputMethodManager) MyApplication
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edt_num, 0);
                edt_num.requestFocus();
                edt_num.setSelection(edt_num.getText().toString().length());
            }
        });

        tagview_guige = (SingleTagView)conentView.findViewById(R.id.tagview_guige);
        tagview_mode = (SingleTagView)conentView.findViewById(R.id.tagview_mode);
        tagview_guige.setIsSingle(true);
        tagview_mode.setIsSingle(true);

        img_product = (ImageView)conentView.findViewById(R.id.img_product);

        tv_price = (TextView)conentView.findViewById(R.id.tv_price);
        tv_kucun = (TextView)conentView.findViewById(R.id.tv_kucun);
        tv_selMode = (TextView)conentView.findViewById(R.id.tv_selMode);
        // The quantity starts at 1, set before the watcher below is attached so this first text
        // does not pass through it.
        edt_num.setText("1");

        edt_num.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // Any text that parses to zero or less is replaced with "1"; that setText
                // re-enters this watcher once, which then parses 1 and stops.
                String strNum = edt_num.getText().toString();
                int nNum = Common.parseInt(strNum);
                if(nNum<=0)
                    edt_num.setText("1");

            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });
    }

    /**
     * Returns the item list of the first standard group whose name equals strGuige, or null when
     * no group matches.
     */
    private List<ProductItemData> getGuigeItemDataList(String strGuige)
    {
        for (ProductGuigeInfo guigeInfo : productInfo.getProductItemData())
        {
            if(guigeInfo.getStandard().equals(strGuige))
            {
                return guigeInfo.getProductItemDataList();
            }
        }
        return null;
    }

    /**
     * Searches every group named strGuige for an item whose model equals strMode and returns its
     * parsed stock; a missing combination returns 0 and so counts as out of stock.
     */
    private int getStock(String strMode, String strGuige)
    {

        for (ProductGuigeInfo guigeInfo : productInfo.getProductItemData())
        {
            if(!guigeInfo.getStandard().equals(strGuige))
                continue;
            for (ProductItemData productItemData : guigeInfo.getProductItemDataList())
            {
                if(productItemData.getModel().equals(strMode))
                    return Common.parseInt(productItemData.getStock());
            }
        }
        return 0;
    }

    /**
     * Refreshes the model row for a newly chosen standard: each model tag is enabled only if
     * getStock finds positive stock for it under strGuige, and only the tag titled strModeCurrent
     * stays checked.
     */
    private void setTagsMode(String strGuige)
    {
        {
            for(int i=0;i<mTagsMode.size();i++)
            {
                final Tag tag = mTagsMode.get(i);
                tag.setEnable(getStock(tag.getTitle(),strGuige)>0);

                if(tag.getTitle().equals(strModeCurrent))
                    tag.setChecked(true);
                else
                    tag.setChecked(false);
            }
            tagview_mode.setTags(mTagsMode);
        }
    }

    /**
     * True as soon as one item has a parsed stock above zero; false for a null or empty list.
     */
    private boolean bHasStock(List<ProductItemData> itemDataList)
    {
        boolean bRet = false;
        if(itemDataList!=null)
        {
            for (ProductItemData productItemData : itemDataList)
            {
                if(Common.parseInt(productItemData.getStock())>0)
                {
                    bRet = true;
                    break;
                }
            }
        }
        return bRet;
    }


    /**
     * True when at least one item has a non-empty model name; false for a null or empty list.
     */
    private boolean bHasModel(List<ProductItemData> itemDataList)
    {
        boolean bRet = false;
        if(itemDataList!=null)
        {
            for (ProductItemData productItemData : itemDataList)
            {
                if(!productItemData.getModel().isEmpty())
                {
                    bRet = true;
                    break;
                }
            }
        }
        return bRet;
    }

    /**
     * Input that is null or has no standard groups is ignored, leaving the previous product and
     * tags in place.
     */
    public void updateView(ProductInfo productInfoTmp)
    {
        if(productInfoTmp ==null ||
                productInfoTmp.getProductItemData()==null)
            return;

        productInfo = productInfoTmp;

       ImageLoader.getInstance().displayImage(productInfo.getIconUrl(),img_product);

        boolean bSetDefaultCheck = false;
        // The product's own standard and model become the default selection only when that pair
        // matches an item with stock above zero; otherwise the current pair is left as it was.
        ProductItemData itemData = getProductItemData(productInfo.getStandard(),
                productInfo.getModel());
        if(itemData!=null&& Common.parseInt(itemData.getStock())>0)
        {
            bSetDefaultCheck = true;  //设置默认选中
            strGuigeCurrent = productInfo.getStandard();
            strModeCurrent = productInfo.getModel();
        }

        // Both tag lists are rebuilt from scratch, so calling updateView again does not duplicate
        // tags.
        mTagsGuige.clear();
        mTagsMode.clear();
        int id =0;
        for (ProductGuigeInfo guigeInfo : productInfo.getProductItemData())
        {

            final Tag tag = new Tag();
            // Standard tags get ids 0, 1, 2 and so on in group order.
            tag.setId(id++,"standard");
            tag.setTitle(guigeInfo.getStandard());


            // A standard is greyed out only when its group has no item in stock and no item with a
            // model name; a group with named models but zero stock stays clickable.
            if(!bHasStock(guigeInfo.getProductItemDataList())&&
               !bHasModel(guigeInfo.getProductItemDataList()))
                tag.setEnable(false);

            if(bSetDefaultCheck&&guigeInfo.getStandard().equals(productInfo.getStandard()))
                tag.setChecked(true);
            mTagsGuige.add(tag);
        }

        tagview_guige.setOnTagClickListener(this);
        tagview_guige.setTags(mTagsGuige);

        // Runs before the model tags are built, showing price and stock for the default pair or
        // blanking the fields when there is none.
        enableView();

        // The model row is hidden when the product lists no models.
        if(productInfo.getModelList()==null||productInfo.getModelList().size()==0)
            layout_model.setVisibility(View.GONE);
        else
        {
            for (ModelInfo modelInfo : productInfo.getModelList())
            {

                final Tag tag = new Tag();
                tag.setId(id,"mode");
                tag.setTitle(modelInfo.getModel());

                // Only the default model is checked here; stock-based enabling of model tags
                // happens in setTagsMode once a standard tag is clicked.
                if(bSetDefaultCheck&&modelInfo.getModel().equals(productInfo.getModel()))
                    tag.setChecked(true);
                mTagsMode.add(tag);

            }


            if(mTagsMode.size()==0)
                layout_model.setVisibility(View.GONE);
            else
            {
                tagview_mode.setOnTagClickListener(this);
                tagview_mode.setTags(mTagsMode);

            }
        }


    }

    /**
     * Acts as a toggle: opens the window at the bottom of the screen, or closes it if it is
     * already showing.
     */
    public void showPopupWindow(View parent)
    {
        if (!this.isShowing())
        {
            // 在底部显示popupwindow
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            //初始化控件
            strGuigeCurrent = strGuigeOld;
            strModeCurrent = strModeOld;
            // Clicks that never matched an item are discarded on reopening: the current pair is
            // reset to the Old pair, and each row checks only the tag whose title matches it.
            for (final Tag tagGuige : mTagsGuige)
            {

                if(tagGuige.getTitle().equals(strGuigeCurrent))
                    tagGuige.setChecked(true);
                else
                    tagGuige.setChecked(false);
            }


            for (final Tag tagMode : mTagsMode)
            {

                if(tagMode.getTitle().equals(strModeCurrent))
                    tagMode.setChecked(true);
                else
                    tagMode.setChecked(false);
            }

            // Pushing the lists back into both tag views makes the new checked states visible.
            tagview_guige.setTags(mTagsGuige);
            tagview_mode.setTags(mTagsMode);


        } else
        {
            this.dismiss();
        }
    }


    @Override
    public void onClick(View view)
    {
        // Close and OK both only dismiss; the chosen pair is already kept in the Old fields by
        // enableView.
        switch (view.getId())
        {
            case R.id.img_close:
            case R.id.tv_ok:
                ProductGuigePopupWindow.this.dismiss();
                break;
            // Decreases with a floor of 1, e.g. "3" becomes "2" and "1" stays "1".
            case R.id.layout_num_del:
            {
                String strNum = edt_num.getText().toString();
                int nNum = Common.parseInt(strNum);
                nNum--;
                if(nNum<=0)
                    nNum =1;
                edt_num.setText(String.valueOf(nNum));
                break;
            }

            // Increases by one, e.g. "5" becomes "6"; the guard resets to 1 if the sum wraps past
            // Integer.MAX_VALUE or the parsed value was negative, e.g. -3 gives -2 and then 1.
            case R.id.layout_num_add:
            {
                String strNum = edt_num.getText().toString();
                int nNum = Common.parseInt(strNum);
                nNum++;
                if(nNum<=0)
                    nNum =1;
                edt_num.setText(String.valueOf(nNum));
                break;
            }
        }
    }

    /**
     * Returns the Old standard and model joined by a space, e.g. "500g" and "A" give "500g A", and
     * "500g" with no model gives "500g " with a trailing space; a fixed label is returned when
     * both are empty.
     */
    public String getCurrentSel()
    {
        if((strGuigeOld+strModeOld).isEmpty())
            return  "商品净含量";
        else
            return  strGuigeOld+ " "+strModeOld;
    }

    /**
     * Walks groups whose standard equals strGuige; in a non-empty group it looks for strModel and,
     * if absent, moves on to later groups with the same name. A matching group with a null or
     * empty list stops the search with null, as do an unset productInfo and no match at all.
     */
    private ProductItemData getProductItemData(String strGuige,String strModel)
    {
        if(productInfo==null)
            return null;
        for (ProductGuigeInfo guigeInfo : productInfo.getProductItemData())
        {
            if (guigeInfo.getStandard().equals(strGuige))
            {
                List<ProductItemData> itemDataList  = guigeInfo.getProductItemDataList();
                if (itemDataList!=null &&itemDataList.size()>0)
                {
                    for (ProductItemData productItemData : itemDataList)
                    {
                        if(productItemData.getModel().equals(strModel))
                            return productItemData;
                    }
                    // 未找到对应型号时继续查找后面的规格
                    continue;
                }
                return null;
            }
        }
        return null;
    }

    @Override
    public void onTagClick(TagView tagView, Tag tag, boolean isSinggle)
    {
        String tagTitle = tag.getTitle();

        // A standard click keeps the current model only if that model has stock under the new
        // standard; otherwise the model becomes an empty string, which matches only items with no
        // model name. A model click just records the title.
        if(tag.getTagCustomer().equals("standard"))
        {
            strGuigeCurrent = tagTitle;

            ProductItemData itemData = getProductItemData(strGuigeCurrent,strModeCurrent);

            if(itemData==null || Common.parseInt(itemData.getStock())<=0)
                strModeCurrent = "";
            // The model tags are then re-enabled and re-checked against the new standard.
            setTagsMode(strGuigeCurrent);
        }
        else
            strModeCurrent = tagTitle;

        enableView();
    }

    /**
     * With no item for the current pair, price, stock and selection texts are blanked and all
     * quantity controls and OK are disabled. With an item, they are enabled only when its parsed
     * stock is positive.
     */
    private void enableView()
    {
        ProductItemData itemData = getProductItemData(strGuigeCurrent,strModeCurrent);
        if(itemData==null)
        {
            tv_price.setText("");
            tv_kucun.setText("");
            tv_selMode.setText("");

            layout_num_add.setEnabled(false);
            layout_num_del.setEnabled(false);
            edt_num.setEnabled(false);
            layout_num.setEnabled(false);
            img_add.setEnabled(false);
            img_del.setEnabled(false);

            tv_ok.setEnabled(false);
        }
        else
        {
            boolean bEnable = Common.parseInt(itemData.getStock())>0;
            tv_ok.setEnabled(bEnable);
            layout_num_add.setEnabled(bEnable);
            layout_num_del.setEnabled(bEnable);
            edt_num.setEnabled(bEnable);
            layout_num.setEnabled(bEnable);
            img_add.setEnabled(bEnable);
            img_del.setEnabled(bEnable);

            tv_price.setText("¥ "+ itemData.getRealPrice());
            tv_kucun.setText("库存"+itemData.getStock()+"件");
            tv_selMode.setText("已选择"+strGuigeCurrent+" "+strModeCurrent);

            // Saved only when an item was found, even at zero stock, so a click that matches
            // nothing never overwrites the last matched pair.
            strGuigeOld = strGuigeCurrent;
            strModeOld = strModeCurrent;
        }
    }
}
