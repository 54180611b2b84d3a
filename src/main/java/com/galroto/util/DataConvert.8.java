package com.galroto.util;
import com.galroto.bean.CharSenderInfo;
import com.galroto.bean.CommentReplyInfo;
import com.galroto.bean.DermalSkinInfo;
import com.galroto.bean.ProductInfo;
import com.galroto.bean.ShareInfo;
import com.galroto.bean.ShopInfo;
import com.galroto.bean.VideoInfo;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns server JSON text into bean objects. Every parser catches JSONException and only prints it,
 * so callers get null or a partly filled list instead of an exception.
 */
public class DataConvert {

    /**
     * Static and shared by all parsers. When true, getChartSenderList, getCommentReplyList,
     * getDermalInfoList and geTuijianProductInfo return sample rows whenever their list ends up
     * empty.
     */
    public static boolean bDebug = false;

    /**
     * Returns null when strJson is not a JSON object. The last two ShareInfo fields are always
     * empty strings here.
     */
    public static ShareInfo getShareInfo(String strJson) {
        ShareInfo shareInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            String shareTitle = getJSONString(jsonObject, "shareTitle");
            String shareContent = getJSONString(jsonObject, "shareContent");
            String shareImgUrl = getJSONString(jsonObject, "shareImgUrl");
            String shareUrl = getJSONString(jsonObject, "shareUrl");
            shareInfo = new ShareInfo(shareTitle, shareContent, shareImgUrl, shareUrl, "", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shareInfo;
    }

    public static List<ShopInfo> getYHQSuitShopList(String strJson) {
        List<ShopInfo> list = new ArrayList<ShopInfo>();
        try {
            JSONObject obj = new JSONObject(strJson);

            String strArr = getJSONString(obj, "result");
            // A "result" that is empty or the text "null" means no shops, so the empty list is
            // returned before any array parsing.
            if (strArr.equals("") || strArr.equals("null") || strArr.equals(null))
                return list;
            JSONArray jsonArray = new JSONArray(strArr);
            // Parsing stops at the first entry that is not a JSON object. Shops read before it
            // stay in the returned list.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String shopId = getJSONString(jsonObject, "shopId");
                String shopName = getJSONString(jsonObject, "shopName");
                String address = getJSONString(jsonObject, "shopAddr");
                String phone = getJSONString(jsonObject, "mobilePhone");
                String fixedPhone = getJSONString(jsonObject, "fixedPhone");
                String distance = getJSONString(jsonObject, "distance");
                // Strips the "分" suffix so only the number is kept, e.g. "4.5分" becomes "4.5".
                String score = getJSONString(jsonObject, "averScore").replace("分", "");
                String outidUrl = getJSONString(jsonObject, "outsideUrl");

                if (outidUrl == null)
                    outidUrl = "";
                ShopInfo shopInfo = new ShopInfo(shopId, shopName, address, distance, score);

                if (!phone.equals("")) {
                    shopInfo.addPhone(phone);
                }
                // The fixed phone is added only when present and different from the mobile number,
                // so the same number is never listed twice.
                if (fixedPhone.length() > 0) {
                    if (!fixedPhone.equals(phone)) {
                        shopInfo.addPhone(fixedPhone);
                    }
                }
                shopInfo.setOutsideUrl(outidUrl);
                list.add(shopInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<CharSenderInfo> getChartSenderList(String strJson) {
        List<CharSenderInfo> list = new ArrayList<CharSenderInfo>();
        try {
            // Expects a top-level array, unlike the shop and comment parsers, which expect an
            // object wrapping the array.
            JSONArray jsonArray = new JSONArray(strJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String senderId = getJSONString(jsonObject, "senderId");
                String senderName = getJSONString(jsonObject, "senderName");
                String senderIcon = getJSONString(jsonObject, "senderIcon");
                String messageCount = getJSONString(jsonObject, "messageCount");
                String lastSendTime = getJSONString(jsonObject, "lastSendTime");
                String lastContent = getJSONString(jsonObject, "lastContent");

                // The constructor order differs from the read order: lastContent comes before
                // lastSendTime, and messageCount is last.
                CharSenderInfo info = new CharSenderInfo(senderId, senderName, senderIcon, lastContent, lastSendTime, messageCount);
                list.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // 调试模式下没有数据时填充示例数据
            if (bDebug && list.size() == 0) {
                // This runs in finally, so in debug mode a malformed strJson also yields the 10
                // sample senders.
                for (int i = 0; i < 10; i++) {
                    CharSenderInfo info = new CharSenderInfo(String.valueOf(i), "客户名" + i, "", "消息内容", "2015-10-05", String.valueOf(i + 1));
                    list.add(info);
                }
            }

        }
        return list;
    }

    public static List<CommentReplyInfo> getCommentReplyList(String strJson) {
        List<CommentReplyInfo> list = new ArrayList<CommentReplyInfo>();
        try {
            JSONObject obj = new JSONObject(strJson);

            // Shop name, id and icon are read once from the top level and copied into every reply.
            String shopName = getJSONString(obj, "commentShopName");
            String shopId = getJSONString(obj, "commentShopId");
            String shopImg = getJSONString(obj, "commentShopIcon");

            // An echoList that is not array text throws here, and the method returns no replies.
            JSONArray jsonArray = new JSONArray(getJSONString(obj,"echoList"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String commentEcho = getJSONString(jsonObject, "commentEcho");
                String id = getJSONString(jsonObject, "id");
                String commentId = getJSONString(jsonObject, "commentId");
                String echoTime = getJSONString(jsonObject, "echoTime");

                CommentReplyInfo info = new CommentReplyInfo(id, commentId, shopId, shopName, shopImg, commentEcho, echoTime);
                list.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // 调试模式下没有数据时填充示例数据
            if (bDebug && list.size() == 0) {
                for (int i = 0; i < 10; i++) {
                    CommentReplyInfo info = new CommentReplyInfo(String.valueOf(i), String.valueOf(i), String.valueOf(i), "商家名" + i, "", "回复内容", "2015-10-05");
                    list.add(info);
                }
            }

        }
        return list;
    }

    /**
     * 获取商品
     * @param _tagName 标签名称
     */
    public static List<ProductInfo> getProductList(String strJson, String _tagName) {
        List<ProductInfo> list = new ArrayList<ProductInfo>();
        try {
            JSONArray jsonArray = new JSONArray(strJson);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String tagName = getJSONString(jsonObject, "tagName");
                // The group's type is applied to every product inside it.
                int type = Common.parseInt(getJSONString(jsonObject, "type"));
                // Only groups whose tagName equals _tagName are read. Several matching groups are
                // merged in array order.
                if (!tagName.equals(_tagName)) continue;
                String sublist = getJSONString(jsonObject, "dataList");
                // A group with no dataList text is skipped instead of ending the parse.
                if (sublist.equals(""))
                    continue;

                JSONArray subJsonArray = new JSONArray(sublist);

                for (int j = 0; j < subJsonArray.length(); j++) {

                    JSONObject subjsonObject = subJsonArray.getJSONObject(j);

                    String id = getJSONString(subjsonObject, "id");
                    String name = getJSONString(subjsonObject, "name");
                    String imgUrl = getJSONString(subjsonObject, "imgUrl");
                    String price = getJSONString(subjsonObject, "price");
                    String shopName = getJSONString(subjsonObject, "shopName");
                    String sku = getJSONString(subjsonObject, "standard");
                    String collectCount = getJSONString(subjsonObject, "collectCount");
                    String collectFlag = getJSONString(subjsonObject, "collectFlag");
                    String salePrice = getJSONString(subjsonObject, "salePrice");
                    // A JSON null can arrive as the text "null". It is turned into "" so callers
                    // test only for empty.
                    if (salePrice == null || salePrice.equals("null"))
                        salePrice = "";

                    int couponCount = Common.parseInt(getJSONString(subjsonObject, "couponCount"));
                    boolean isQuan = false;
                    // The coupon and promotion counts are reduced to flags: any count above zero
                    // sets isQuan or isHui.
                    if (couponCount > 0)
                        isQuan = true;

                    int promotionsCount = Common.parseInt(getJSONString(subjsonObject, "promotionsCount"));
                    boolean isHui = false;
                    if (promotionsCount > 0)
                        isHui = true;

                    String outsideUrl = getJSONString(subjsonObject, "outsideUrl");
                    if (outsideUrl == null)
                        outsideUrl = "";

                    ProductInfo info = new ProductInfo(id, name, price, salePrice, collectCount, imgUrl, type, isHui, isQuan);
                    info.setTagName(tagName);
                    info.setOutsideUrl(outsideUrl);
                    list.add(info);
                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取搜索结果中的商品
     */
    public static List<ProductInfo> getSearchResultProduct(String strJson) {
        List<ProductInfo> list = new ArrayList<ProductInfo>();
        try {
            JSONObject obj = new JSONObject(strJson);

            String strArr = getJSONString(obj, "commodityList");
            // An empty "commodityList" returns the empty list without building an array.
            if (strArr.equals(""))
                return list;
            JSONArray jsonArray = new JSONArray(strArr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String id = getJSONString(jsonObject, "id");
                String name = getJSONString(jsonObject, "name");
                String img = getJSONString(jsonObject, "imgUrl");
                String price = getJSONString(jsonObject, "price");
                String wapurl = getJSONString(jsonObject, "wapUrl");
                String tagName = getJSONString(jsonObject, "tagName");
                int type = Common.parseInt(getJSONString(jsonObject, "type"));
                String salePrice = getJSONString(jsonObject, "salePrice");
                if (salePrice == null || salePrice.equals("null"))
                    salePrice = "";

                int couponCount = Common.parseInt(getJSONString(jsonObject, "couponCount"));
                boolean isQuan = false;
                if (couponCount > 0)
                    isQuan = true;

                int promotionsCount = Common.parseInt(getJSONString(jsonObject, "promotionsCount"));
                boolean isHui = false;
                if (promotionsCount > 0)
                    isHui = true;

                String outsideUrl = getJSONString(jsonObject, "outsideUrl");
                if (outsideUrl == null)
                    outsideUrl = "";

                // This overload gets no collectCount, unlike the calls in getProductList and
                // getSearchResultAllProduct.
                ProductInfo info = new ProductInfo(id, name, price, salePrice, img, type, isHui, isQuan);
                info.setTagName(tagName);
                info.setOutsideUrl(outsideUrl);
                list.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取搜索结果中的所有商品
     */
    public static List<ProductInfo> getSearchResultAllProduct(String strJson) {
        List<ProductInfo> list = new ArrayList<ProductInfo>();
        try {
            // A flat array of products, each carrying its own tagName and type. No tag filtering
            // is done here.
            JSONArray jsonArray = new JSONArray(strJson);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String tagName = getJSONString(jsonObject, "tagName");
                int type = Common.parseInt(getJSONString(jsonObject, "type"));

                String id = getJSONString(jsonObject, "id");
                String name = getJSONString(jsonObject, "name");
                String imgUrl = getJSONString(jsonObject, "imgUrl");
                String price = getJSONString(jsonObject, "price");
                String shopName = getJSONString(jsonObject, "shopName");
                String sku = getJSONString(jsonObject, "standard");
                String collectCount = getJSONString(jsonObject, "collectCount");
                String collectFlag = getJSONString(jsonObject, "collectFlag");
                String salePrice = getJSONString(jsonObject, "salePrice");
                if (salePrice == null || salePrice.equals("null"))
                    salePrice = "";

                int couponCount = Common.parseInt(getJSONString(jsonObject, "couponCount"));
                boolean isQuan = false;
                if (couponCount > 0)
                    isQuan = true;

                int promotionsCount = Common.parseInt(getJSONString(jsonObject, "promotionsCount"));
                boolean isHui = false;
                if (promotionsCount > 0)
                    isHui = true;

                String outsideUrl = getJSONString(jsonObject, "outsideUrl");
                if (outsideUrl == null)
                    outsideUrl = "";

                ProductInfo info = new ProductInfo(id, name, price,  salePrice, collectCount, imgUrl, type, isHui, isQuan);
                info.setTagName(tagName);
                info.setOutsideUrl(outsideUrl);
                list.add(info);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<DermalSkinInfo> getDermalInfoList(String strJson) {

        List<DermalSkinInfo> list = new ArrayList<DermalSkinInfo>();
        try {
            JSONArray jsonArray = new JSONArray(strJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String analysisId = getJSONString(jsonObject, "analysisId");
                String thumbImg = getJSONString(jsonObject, "thumbImg");
                String dermisImg = getJSONString(jsonObject, "dermisImg");
                String speckleImg = getJSONString(jsonObject, "speckleImg");
                String sensitiveImg = getJSONString(jsonObject, "sensitiveImg");
                String sensitiveLevel = getJSONString(jsonObject, "sensitiveLevel");
                String sensitiveTag = getJSONString(jsonObject, "sensitiveTag");
                String speckleLevel = getJSONString(jsonObject, "speckleLevel");
                String speckleTag = getJSONString(jsonObject, "speckleTag");
                String analysisTime = getJSONString(jsonObject, "analysisTime");

                String speckleExplain = getJSONString(jsonObject, "speckleExplain");
                String sensitiveExplain = getJSONString(jsonObject, "sensitiveExplain");
                String sensitiveReason = getJSONString(jsonObject, "sensitiveReason");
                String sensitiveTips = getJSONString(jsonObject, "sensitiveTips");
                String speckleReason = getJSONString(jsonObject, "speckleReason");
                String speckleTips = getJSONString(jsonObject, "speckleTips");

                String speckleTagId = getJSONString(jsonObject, "speckleTagId");
                String sensitiveTagId = getJSONString(jsonObject, "sensitiveTagId");

                // analysisTime 形如 yyyy-MM-dd HH:mm:ss
                String year = analysisTime.substring(0, 4);
                // Example: "2016-04-21 16:16:06" gives year "2016", date "04-21" and time
                // "16:16:06". A value shorter than 11 characters throws
                // StringIndexOutOfBoundsException, which is not caught here and leaves the method.
                String date = analysisTime.substring(5, 10);
                String time = analysisTime.substring(11);

                DermalSkinInfo info = new DermalSkinInfo(analysisId, thumbImg, dermisImg, speckleImg, sensitiveImg, speckleLevel, sensitiveLevel);
                info.setupTime(year, date, time);
                info.setAnalyseResult(speckleTag, sensitiveTag, speckleExplain, sensitiveExplain, speckleReason, speckleTips, sensitiveReason, sensitiveTips);
                info.setCommodityTagId(speckleTagId, sensitiveTagId);

                list.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // 调试模式下没有数据时填充示例数据
            if (bDebug && list.size() == 0) {
                for (int i = 0; i < 10; i++) {
                    // Sample levels cycle through 1..5 for speckle and 2..6 for sensitive. For
                    // example, i = 0 gives "2" and "3", and i = 4 gives "1" and "2".
                    DermalSkinInfo info = new DermalSkinInfo(i + "", "http://img.example/group1/M00/09/E8/Cq3BIVb95ZGALo_CAABOb4YbSHA877.jpg", "http://img.example/group1/M00/09/E8/Cq3BIVb95ZGALo_CAABOb4YbSHA877.jpg", "http://img.example/group1/M00/09/E8/Cq3BIVb95ZGALo_CAABOb4YbSHA877.jpg", "http://img.example/group1/M00/09/E8/Cq3BIVb95ZGALo_CAABOb4YbSHA877.jpg", (i + 1) % 5 + 1 + "", (i + 1) % 5 + 2 + "");
                    info.setupTime("2016", "4/21", "16:16:06");
                    list.add(info);
                }
            }

        }
        return list;
    }

    /**
     * 获取随Json返回的商品推荐
     */
    public static List<ProductInfo> geTuijianProductInfo(String strJson) {
        List<ProductInfo> list = new ArrayList<ProductInfo>();
        try {
            JSONArray jsonArray = new JSONArray(strJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String shopId = getJSONString(jsonObject, "shopId");
                // The key is read as "distince", while the shop list reads "distance". Changing
                // this spelling changes which field is read.
                String distance = getJSONString(jsonObject, "distince");
                String shopName = getJSONString(jsonObject, "shopName");
                String shopImg = getJSONString(jsonObject, "shopImgLogo");
                String productList = getJSONString(jsonObject, "productList");
                // A shop whose productList is not array text ends the whole parse. Products from
                // earlier shops are kept.
                JSONArray product_jsonArray = new JSONArray(productList);
                for (int j = 0; j < product_jsonArray.length(); j++) {
                    JSONObject product_jsonObject = product_jsonArray.getJSONObject(j);
                    String id = getJSONString(product_jsonObject, "id");
                    String imgUrl = getJSONString(product_jsonObject, "imgUrl");
                    String name = getJSONString(product_jsonObject, "name");
                    String price = getJSONString(product_jsonObject, "price");
                    String salePrice = getJSONString(product_jsonObject, "salePrice");
                    if (salePrice == null || salePrice.equals("null"))
                        salePrice = "";
                    String collectCount = getJSONString(product_jsonObject, "collectCount");

                    int couponCount = Common.parseInt(getJSONString(product_jsonObject, "couponCount"));
                    boolean isQuan = false;
                    if (couponCount > 0)
                        isQuan = true;
                    // isHui is always false here, because promotionsCount is not read for these
                    // products.
                    boolean isHui = false;

                    String tagName = getJSONString(product_jsonObject, "tagName");
                    int type = Common.parseInt(getJSONString(product_jsonObject, "type"));

                    // imgUrl is passed third here, before price. The shop id, name and distance
                    // are attached to every product of that shop.
                    ProductInfo info = new ProductInfo(id, name, imgUrl, price, salePrice, type, isHui, isQuan, collectCount, "", shopId, shopName, distance);
                    info.setTagName(tagName);
                    list.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // 调试模式下没有数据时填充示例数据
            if (bDebug && list.size() == 0) {
                for (int i = 0; i < 2; i++) {
                    String id = String.valueOf(i);
                    String name = "商品" + String.valueOf(i);
                    String price = String.valueOf(i);
                    String collectCount = String.valueOf(i);
                    String imgUrl = "";
                    String shopName = "示例店铺";
                    String address = "苏州";
                    String distance = "1.5km";
                    String score = "4";
                    boolean isTuijian = false;
                    int type = 0;
                    // Sample rows use a different overload that carries address, score and
                    // isTuijian.
                    ProductInfo info = new ProductInfo(id, name, price, collectCount, imgUrl, shopName, address, distance, score, isTuijian, type);
                    list.add(info);
                }
            }
        }
        return list;
    }

    public static VideoInfo getVideoInfo(String strJson) {

        VideoInfo videoInfo = null;
        try {
            JSONArray jsonArray = new JSONArray(strJson);

            // 只取第一个视频
            if (jsonArray.length() > 0) {
                // The method returns null when the array is empty or strJson is not an array.
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                String mediaName = getJSONString(jsonObject, "mediaName");
                String mediaFormat = getJSONString(jsonObject, "mediaFormat");
                String mediaRes = getJSONString(jsonObject, "mediaRes");
                String mediaDesc = getJSONString(jsonObject, "mediaDesc");
                String mediaThumb = getJSONString(jsonObject, "mediaThumb");

                videoInfo = new VideoInfo(mediaName, mediaFormat, mediaRes, mediaDesc, mediaThumb);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return videoInfo;
    }
}
