package com.galroto.util;
import com.galroto.bean.ADInfo;
import com.galroto.bean.AnalyseResult;
import com.galroto.bean.CityInfo;
import com.galroto.bean.ShopCommentInfo;
import com.galroto.bean.ShopInfo;
import com.galroto.bean.SkinInfo;
import com.galroto.bean.TopicInfo;
import com.galroto.cloud.SkinAnalyseActivity;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns JSON responses into lists of bean objects, plus debug sample data builders.
 */
public class DataConvert {
    /**
     * When true, the comment, advert and timeline parsers fill an empty result with sample data.
     * getShopAddrs, getCityList and getCommentTime have no such fallback.
     */
    public static boolean bDebug = false;

    /**
     * Adds to the caller's list and returns that same list, unchanged when analysisList is empty.
     * A JSONException stops parsing but keeps the entries already added.
     */
    public static List<SkinInfo> getMySkinDetail(String strJson, List<SkinInfo> infoList) {
        try {
            String strArr = getJsonStr(strJson, "analysisList");

            if(strArr.equals(""))
            {
                return infoList;
            }
            JSONArray jsonArray = new JSONArray(strArr);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String checkId = getJSONString(jsonObject,"analyseId");

                getJSONString(jsonObject,"userId");

                getJSONString(jsonObject,"shopId");

                String bpImg = getJSONString(jsonObject,"bpZeroImg");

                String zpImg = getJSONString(jsonObject,"zpZeroImg");

                String ygImg = getJSONString(jsonObject,"ygZeroImg");

                String createTime = getJSONString(jsonObject,"createTime");


                // Image URLs are added in the order bpZeroImg, zpZeroImg, ygZeroImg, after both
                // clean calls.
                SkinInfo info = new SkinInfo(checkId,createTime);
                info.cleanSkinUrl();

                info.cleanSkinAnalyse();

                info.addSkinUrl(bpImg);
                info.addSkinUrl(zpImg);
                info.addSkinUrl(ygImg);

                String scoreList = getJSONString(jsonObject,"scoreList");

                JSONArray jsonArrayAll = new JSONArray(scoreList);

                // Keys are looked up by the decremented tagId, so tagId 1 maps to index 0 (the
                // empty key) and tagId 2 maps to "mbImg". Indexes run 0 to 7, so a tagId outside 1
                // to 8 throws ArrayIndexOutOfBoundsException, which the JSONException handler does
                // not catch.
                String[] imgArr = {"","mbImg","fcImg","yzImg","abImg","mgImg","mkImg","xwImg"};

                for (int j = 0; j < jsonArrayAll.length(); j++) {
                    JSONObject jsonObjectAll = jsonArrayAll.getJSONObject(j);

                    int tagId = Common.parseInt(getJSONString(jsonObjectAll, "tagId"));

                    String desc = getJSONString(jsonObjectAll, "desc");

                    String score = getJSONString(jsonObjectAll, "score");

                    tagId --;
                    // The same decremented index picks both the title from
                    // SkinAnalyseActivity.titleList and the image key from imgArr. The image URL
                    // is read from the outer analysis object, not from the score entry. For
                    // example, tagId "3" becomes 2, which gives titleList entry 2 and the value
                    // under "fcImg".
                    info.addSkinAnalyse(SkinAnalyseActivity.titleList.get(tagId),new AnalyseResult(score,getJSONString(jsonObject,imgArr[tagId]),desc,""));
                }

                infoList.add(info);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            if (infoList.size() == 0 && bDebug) {

                for (int i = 0; i < infoList.size(); i++) {
                    SkinInfo info = infoList.get(i);
                    info.addSkinUrl("");
                    info.addSkinUrl("");
                    info.addSkinUrl("");

                    for (int j = 0; j < 8; j++) {
                        info.addSkinAnalyse(SkinAnalyseActivity.titleList.get(j), new AnalyseResult("64.0","","",""));
                    }
                }
            }
        }
        return infoList;
    }

    /**
     * Parses product comments under "ProdCommentList". The constructor gets fixed "0" and "0.0"
     * values here rather than parsed ones.
     */
    public static List<ShopCommentInfo> getCommentList(String strJson) {
        List<ShopCommentInfo> infoList = new ArrayList<ShopCommentInfo>();
        try {
            JSONObject jsonObject = new JSONObject(strJson);

            String strArr = getJSONString(jsonObject, "ProdCommentList");

            if (strArr.equals("")) {
                return infoList;
            }
            JSONArray jsonArray = new JSONArray(strArr);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObjectComment = jsonArray.getJSONObject(i);

                String CommentContent = getJSONString(jsonObjectComment, "CommentContent");

                String CommentTime = getJSONString(jsonObjectComment, "CommentTime");

                String userName = getJSONString(jsonObjectComment, "userName");

                String userImgURL = getJSONString(jsonObjectComment, "userImgURL");

                String CommentImgs = getJSONString(jsonObjectComment, "CommentImgs");

                ShopCommentInfo info = new ShopCommentInfo(false,"0","0",userName,userImgURL,CommentTime,CommentContent,"0.0","");


                // Images are parsed only when CommentImgs is non-empty. Each entry must be an
                // object with "imgURL", otherwise the JSONException ends the loop.
                if(!CommentImgs.equals(""))
                {
                    JSONArray jsonArrayImgs = new JSONArray(CommentImgs);
                    for (int j = 0; j < jsonArrayImgs.length(); j++) {

                        JSONObject jsonObjectImg = jsonArrayImgs.getJSONObject(j);

                        String imgURL = getJSONString(jsonObjectImg,"imgURL");

                        info.addImage(imgURL);

                    }
                }

                infoList.add(info);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            // This block also runs after the early return for an empty list. That return already
            // holds a reference to infoList, so the 13 sample comments added here still reach the
            // caller.
            if (infoList.size() == 0 && bDebug) {
                for (int i = 0; i < 13; i++) {
                    ShopCommentInfo info = new ShopCommentInfo(false,"0","0","模拟用户"+i,"","xx天前","模拟数据"+i,"0.0","");
                    for (int j = 0; j < 3; j++) {
                        info.addImage("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=875168042,4276619453&fm=116&gp=0.jpg");
                    }
                    info.strReplayContent = "回复内容"+i;
                    info.strReplayTime = "三天前";
                    infoList.add(info);
                }
            }
        }
        return infoList;
    }


    /**
     * Same layout as getCommentList, but read from "PackCommentList".
     */
    public static List<ShopCommentInfo> getServiceCommentList(String strJson) {
        List<ShopCommentInfo> infoList = new ArrayList<ShopCommentInfo>();
        try {
            JSONObject jsonObject = new JSONObject(strJson);

            String strArr = getJSONString(jsonObject, "PackCommentList");

            if (strArr.equals("")) {
                return infoList;
            }
            JSONArray jsonArray = new JSONArray(strArr);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObjectComment = jsonArray.getJSONObject(i);

                String CommentContent = getJSONString(jsonObjectComment, "CommentContent");

                String CommentTime = getJSONString(jsonObjectComment, "CommentTime");

                String userName = getJSONString(jsonObjectComment, "userName");

                String userImgURL = getJSONString(jsonObjectComment, "userImgURL");

                String CommentImgs = getJSONString(jsonObjectComment, "CommentImgs");

                ShopCommentInfo info = new ShopCommentInfo(false,"0","0",userName,userImgURL,CommentTime,CommentContent,"0.0","");


                if(!CommentImgs.equals(""))
                {
                    JSONArray jsonArrayImgs = new JSONArray(CommentImgs);
                    for (int j = 0; j < jsonArrayImgs.length(); j++) {

                        JSONObject jsonObjectImg = jsonArrayImgs.getJSONObject(j);

                        String imgURL = getJSONString(jsonObjectImg,"imgURL");

                        info.addImage(imgURL);

                    }
                }

                infoList.add(info);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            // As in getCommentList, samples added here are seen by the caller even after the early
            // return. These samples get no reply text.
            if (infoList.size() == 0 && bDebug) {
                for (int i = 0; i < 13; i++) {
                    ShopCommentInfo info = new ShopCommentInfo(false,"0","0","模拟用户"+i,"","xx天前","模拟数据"+i,"0.0","");
                    for (int j = 0; j < 3; j++) {
                        info.addImage("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=875168042,4276619453&fm=116&gp=0.jpg");
                    }
                    infoList.add(info);
                }
            }
        }
        return infoList;
    }


    /**
     * Parses shop comments from "result", including score, images and replies.
     */
    public static List<ShopCommentInfo> getShopCommentList(String strJson) {
        List<ShopCommentInfo> infoList = new ArrayList<ShopCommentInfo>();
        try {
            JSONObject jsonObject = new JSONObject(strJson);

            String strArr = getJSONString(jsonObject,"result");

            if(strArr.equals(""))
            {
                return infoList;
            }

            JSONArray jsonArray = new JSONArray(strArr);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObjectComment = jsonArray.getJSONObject(i);

                getJSONString(jsonObjectComment,"id");

                String CommentContent = getJSONString(jsonObjectComment, "content");

                String CommentTime = getJSONString(jsonObjectComment, "commentTime");

                String userName = getJSONString(jsonObjectComment, "commentUserName");

                String userImgURL = getJSONString(jsonObjectComment, "commentUserIcon");

                String imgList = getJSONString(jsonObjectComment,"imgList");

                String echoList = getJSONString(jsonObjectComment,"echoList");

                String score = "0.0";
                // Score defaults to "0.0" when the key is absent. A present value has every "分"
                // removed, so "4.5分" becomes "4.5".
                if(jsonObjectComment.has("score"))
                    score = getJSONString(jsonObjectComment,"score").replace("分","");

                // Unlike the product and package comment lists, this passes true as the first
                // constructor argument along with the parsed score.
                ShopCommentInfo info = new ShopCommentInfo(true,"0","0",userName,userImgURL,CommentTime,CommentContent, score,"");

                 if(!imgList.equals(""))
                {

                    // The string read above only decides whether to look. The array is re-read
                    // from the object, and getJSONArray throws JSONException if the value is not
                    // an array, which ends the loop and keeps only the comments already added.
                    JSONArray arrImagList = jsonObjectComment.getJSONArray("imgList");
                    if(arrImagList!= null){
                        for(int iArr = 0; iArr < arrImagList.length(); iArr++){
                            String url = arrImagList.get(iArr).toString();
                            info.addImage(url);
                        }
                    }
                }


                info.bReplay = false;
                // bReplay depends only on echoList being a non-empty string, decided before any
                // entry is read.
                if(!echoList.equals("")){
                    info.bReplay = true;

                    JSONArray arrEchoList = jsonObjectComment.getJSONArray("echoList");
                    if(arrEchoList != null)
                    {
                    for(int iArr = 0; iArr < arrEchoList.length(); iArr++){

                        JSONObject jsonObjectEcho = arrEchoList.getJSONObject(iArr);
                        // Each echo entry overwrites the reply fields, so only the last entry's
                        // content and time remain.
                        info.strReplayContent = getJSONString(jsonObjectEcho,"commentEcho");
                        info.strReplayTime = getJSONString(jsonObjectEcho,"echoTime");

                    }
                        }
                }

                infoList.add(info);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            // Runs after the early return too, so the caller still receives these samples.
            if (infoList.size() == 0 && bDebug) {
                for (int i = 0; i < 13; i++) {
                    ShopCommentInfo info = new ShopCommentInfo(false,"0","0","模拟用户"+i,"","xx天前","模拟数据"+i,"0.0","");
                    for (int j = 0; j < 3; j++) {
                        info.addImage("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=875168042,4276619453&fm=116&gp=0.jpg");
                    }
                    info.strReplayContent = "回复内容"+i;
                    info.strReplayTime = "三天前";
                    infoList.add(info);
                }
            }
        }
        return infoList;
    }

    public static List<ADInfo> getADList(String strJson) {
        List<ADInfo> infoList = new ArrayList<ADInfo>();

        try {
            // The advert response is a top-level array, not an object holding a list key.
            JSONArray jsonArray = new JSONArray(strJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String advertId = getJSONString(jsonObject,"id");
                String AdvertImgURL = getJSONString(jsonObject,"imgUrl");
                String advertName = getJSONString(jsonObject,"advertName");
                String linkURL = getJSONString(jsonObject,"detailUrl");
                String advertStyle = getJSONString(jsonObject,"advertStyle");
                String advertTime = getJSONString(jsonObject,"advertTime");

                ADInfo info = new ADInfo(advertId,advertName,AdvertImgURL,linkURL,advertStyle);
                // advertTime is stored as the show count through Common.parseInt.
                info.setShowTimes(Common.parseInt(advertTime));
                infoList.add(info);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            // Three sample adverts are added only when the list is still empty, which includes
            // after a parse failure.
            if(bDebug)
            {
                if( infoList.size() == 0)
                {
                    for (int i = 0; i < 3; i++) {
                        ADInfo infoTest = new ADInfo(String.valueOf(i),"我是测试广告","http://img2.imgtn.bdimg.com/it/u=2325332698,2743040894&fm=21&gp=0.jpg","http://www.baidu.com","1");
                        infoList.add(infoTest);
                    }

                }
            }
        }

        return infoList;
    }

    /**
     * Parses the diary timeline grouped by day under "DiaryPageList". bFav selects favourite mode
     * for the collect flag.
     */
    public static List<TopicInfo> getTopicTimeLine(String strJson,String strUserID,boolean bFav) {
        List<TopicInfo> infoList = new ArrayList<TopicInfo>();
        try {
            JSONObject jsonObjectRoot = new JSONObject(strJson);
            String strArr = getJSONString(jsonObjectRoot,"DiaryPageList");
            if(strArr.equals(""))
            {
                return infoList;
            }

            JSONArray jsonArray = new JSONArray(strArr);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String diaryDate = getJSONString(jsonObject, "diaryDate");

                String diaryDetail = getJSONString(jsonObject, "diaryDetail");
                // A day with no detail list is skipped. The result is flat, with one TopicInfo per
                // detail entry and each entry carrying its day's diaryDate.
                if(diaryDetail.equals(""))
                {
                    continue;
                }
                JSONArray jsonArrayDetail = new JSONArray(diaryDetail);

                for (int iDetail = 0; iDetail < jsonArrayDetail.length(); iDetail++) {
                    JSONObject jsonObjectDetail = jsonArrayDetail.getJSONObject(iDetail);
                    String diaryId = getJSONString(jsonObjectDetail, "diaryId");  //日记id

                    // Every entry gets the caller's strUserID, not an id taken from the JSON.
                    String userID = strUserID;

                    String userName = getJSONString(jsonObjectDetail, "userName");  //用户名

                    String userImgUrl = getJSONString(jsonObjectDetail, "userImgURL"); //用户头像地址

                    String content = getJSONString(jsonObjectDetail, "content");

                    String diaryTime = getJSONString(jsonObjectDetail, "diaryTime");

                    String pariseCount = getJSONString(jsonObjectDetail, "pariseCount");

                    String commentCount = getJSONString(jsonObjectDetail, "commentCount");//评论数

                    // The value passed as the read count comes from the "collectCount" key.
                    String readCount = getJSONString(jsonObjectDetail, "collectCount");//阅读数

                    String reportFlag = getJSONString(jsonObjectDetail, "reportFlag");//标记是否已举报，0:未举报，1：已举报

                    String praiseFlag =  getJSONString(jsonObjectDetail, "praiseFlag");//标记是否已赞，0:未赞，1：已赞

                    String diaryImgs =  getJSONString(jsonObjectDetail, "diaryImgs");

                    String tag = getJSONString(jsonObjectDetail, "tag");

                    String shopAddr = getJSONString(jsonObjectDetail, "shopAddr");
                    String majorFlag = getJSONString(jsonObjectDetail, "majorFlag");

                    String collectFlag = "1";
                    // In favourite mode collectFlag is forced to "1", so every entry gets
                    // isGuanZhu true without reading the key.
                    if(!bFav)
                        collectFlag = getJSONString(jsonObjectDetail, "collectFlag");

                    boolean bJin = false;

                    // majorFlag works the other way round: only the exact string "1" sets bJin.
                    if(majorFlag.equals("1"))
                    {
                        bJin=true;
                    }

                    TopicInfo info = new TopicInfo(diaryId,userID,userName,userImgUrl,content,diaryTime,readCount,pariseCount,commentCount,bJin,shopAddr,tag);
                    info.diaryDate = diaryDate;

                    // Only the exact string "0" gives false; any other value, including an empty
                    // one, sets the flag. The report and praise flags below follow the same rule.
                    if (collectFlag.equals("0")) {
                        info.isGuanZhu = false;
                    } else {
                        info.isGuanZhu = true;
                    }

                    if (reportFlag.equals("0")) {
                        info.isJubao = false;
                    } else {
                        info.isJubao = true;
                    }

                    if (praiseFlag.equals("0")) {
                        info.isZan = false;
                    } else {
                        info.isZan = true;
                    }


                    // Each image entry must be an object with "imgURL". A failure here drops this
                    // entry and all later ones.
                    if(!diaryImgs.equals(""))
                    {
                        JSONArray diaryImgsArray = new JSONArray(diaryImgs);
                        if(diaryImgsArray != null)
                        {
                            for (int j = 0; j < diaryImgsArray.length(); j++) {
                                JSONObject jsonObjectImg = diaryImgsArray.getJSONObject(j);
                                String imgURL = getJSONString(jsonObjectImg,"imgURL");
                                info.addImage(imgURL);
                            }
                        }
                    }

                    infoList.add(info);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            // Runs after the early return too, so the caller still receives these 10 samples.
            if(infoList.size() == 0 && bDebug)
            {
                for (int i = 1; i <= 10; i++) {
                    TopicInfo info = new TopicInfo(String.valueOf(i),String.valueOf(i),"模拟数据"+i,"","模拟数据"+i,"2天前","1","2","3",true,"此时显示发表日记时的地址","美白,淡斑");
                    info.diaryDate = "2天前";
                    info.addImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");
                    info.addImage("http://img4.imgtn.bdimg.com/it/u=101119935,1199865307&fm=21&gp=0.jpg");
                    info.addImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");

                    for (int x = 0; x < 5; x++) {
                        info.addZanImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");
                        info.addZanImage("http://img4.imgtn.bdimg.com/it/u=101119935,1199865307&fm=21&gp=0.jpg");
                        info.addZanImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");
                    }

                    infoList.add(info);
                }
            }
        }

        return infoList;
    }


    /**
     * Returns the "time" value, or "" when the JSON cannot be parsed.
     */
    public static String getCommentTime(String strJson) {
        String strTime = "";
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            strTime = getJSONString(jsonObject,"time");
            if(strTime == null)
                strTime = "";

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strTime;
    }


    /**
     * Builds ShopInfo entries from id, name and address only, leaving the other fields empty. A
     * parse failure returns whatever was added before it.
     */
    public static List<ShopInfo> getShopAddrs(String strJson) {
        List<ShopInfo> infoList = new ArrayList<ShopInfo>();
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            String strArr = getJSONString(jsonObject,"shopList");

            if(strArr.equals(""))
            {
                return infoList;
            }

            JSONArray jsonArray = new JSONArray(strArr);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObjectShop = jsonArray.getJSONObject(i);

                String shopId = getJSONString(jsonObjectShop, "shopId");  //店铺id

                String shopName = getJSONString(jsonObjectShop, "shopName");  //店铺名字

                String shopADDR = getJSONString(jsonObjectShop, "shopAddr");

                ShopInfo infoShop = new ShopInfo(shopId,shopName,shopADDR,"",true,"","","","","","","");
                infoList.add(infoShop);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infoList;
    }

    public static List<CityInfo> getCityList(String strJson)
    {
        List<CityInfo> infoList = new ArrayList<CityInfo>();
        try {
            JSONObject jsonObject = new JSONObject(strJson);

            String strArr = getJSONString(jsonObject,"result");

            if(strArr.equals(""))
            {
                return infoList;
            }

            JSONArray jsonArray = new JSONArray(strArr);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObjectCity = jsonArray.getJSONObject(i);
                String cityId = getJSONString(jsonObjectCity, "id");
                String cityCode = getJSONString(jsonObjectCity, "spell");
                // Every "市" is removed, not only a trailing one, before the short and full
                // spellings are derived. For example, "北京市" becomes "北京".
                String cityName = getJSONString(jsonObjectCity, "name").replace("市","");
                CityInfo cityInfo = new CityInfo(cityId,cityCode,cityName, Common.getJianping(cityName), Common.getQuanping(cityName));
                infoList.add(cityInfo);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infoList;
    }

}
