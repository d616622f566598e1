/*
 * Turns org.json arrays and objects from server responses into the seller app's value objects.
 * Each public method takes either a JSONArray of records or a single JSONObject and copies named
 * keys into setters. It uses the lenient opt* readers, so a missing key gives an empty string, 0
 * or NaN rather than an exception. Nested arrays are handed to sibling helpers: branch stores go
 * through the branch converter, advert photos through a private helper, and order products through
 * a helper that also updates totals on the parent order. None of the methods keep state between
 * calls.
 */
package com.privavo.seller.mode;

import com.privavo.seller.vo.AddressVo;
import com.privavo.seller.vo.AdvertDetailsVo;
import com.privavo.seller.vo.AdvertOrderVo;
import com.privavo.seller.vo.AdvertSendPhotoVo;
import com.privavo.seller.vo.AdvertVo;
import com.privavo.seller.vo.BranchAddressVo;
import com.privavo.seller.vo.BranchManageVo;
import com.privavo.seller.vo.CouponUseVo;
import com.privavo.seller.vo.CouponVo;
import com.privavo.seller.vo.MarketCountVo;
import com.privavo.seller.vo.MarketItemVo;
import com.privavo.seller.vo.MarketVo;
import com.privavo.seller.vo.NoticeVo;
import com.privavo.seller.vo.ProductDetailVo;
import com.privavo.seller.vo.ProductOrderItemVo;
import com.privavo.seller.vo.ProductOrderVo;
import com.privavo.seller.vo.ProductVo;
import com.privavo.seller.vo.RechargeVo;
import com.privavo.seller.vo.StampsItemVo;
import com.privavo.seller.vo.StampsVo;
import com.privavo.seller.vo.TalkVo;
import com.privavo.seller.vo.WxPayInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static conversion helpers with no fields. Every list method follows the same shape: start with
 * an empty list, return it unchanged for a null array, and skip any element that is not a JSON
 * object. The result is therefore never null and may be shorter than the input array.
 */
public class JsonUtil {

    /**
     * Builds one BranchManageVo per object element of the array. The same method also fills the
     * nested "stores" array inside jsonToBranchAddressVo, so a change to the keys read here
     * affects both the top-level branch list and each region's store list.
     */
    public static  ArrayList<BranchManageVo> jsonToBranch(JSONArray resultCode) {
        ArrayList<BranchManageVo> branchManageVos = new ArrayList<>();
        if (resultCode != null) {
            for(int i=0;i<resultCode.length();i++) {
                BranchManageVo branchManageVo = new BranchManageVo();
                JSONObject object = resultCode.optJSONObject(i);
                if(object!=null) {
                    branchManageVo.setId(object.optString("id"));
                    branchManageVo.setPic(object.optString("pic"));
                    branchManageVo.setAdd_time(object.optString("add_time"));
                    branchManageVo.setTitle(object.optString("title"));
                    branchManageVo.setAddress(object.optString("address"));
                    branchManageVo.setTel(object.optString("tel"));
                    // The JSON key here is camel-case "regionId" even though the setter uses an
                    // underscore. A server payload sending "region_id" would leave this field
                    // empty.
                    branchManageVo.setRegion_id(object.optString("regionId"));
                    branchManageVos.add(branchManageVo);
                }
            }
        }
        return branchManageVos;
    }
    /**
     * Maps region entries (parent id, id and name) into AddressVo. The snake_case keys read here
     * differ from the camel-case "regionId" key that jsonToAdvertDetailsVo reads into the same
     * region id setter.
     */
    public static  ArrayList<AddressVo> jsonToAddressVoList(JSONArray resultCode) {
        ArrayList<AddressVo> addresList = new ArrayList<>();
        if (resultCode != null) {
            for(int i=0;i<resultCode.length();i++) {
                JSONObject object = resultCode.optJSONObject(i);
                if(object!=null) {
                    AddressVo addresVo = new AddressVo();
                    addresVo.setParent_id(object.optString("parent_id"));
                    addresVo.setRegion_id(object.optString("region_id"));
                    addresVo.setRegion_name(object.optString("region_name"));
                    addresList.add(addresVo);
                }
            }
        }
        return addresList;
    }
    /**
     * Copies one TalkVo per object element. Every field, including the forward, praise and reply
     * counters, is read as a string, so a numeric JSON value ends up in its text form.
     */
    public static  ArrayList<TalkVo> jsonToTalkVo(JSONArray resultCode) {
        ArrayList<TalkVo> talkVos = new ArrayList<>();
        if (resultCode != null) {
            for(int i=0;i<resultCode.length();i++) {
                JSONObject object = resultCode.optJSONObject(i);
                if(object!=null) {
                    TalkVo talkVo = new TalkVo();
                    talkVo.setTitle(object.optString("title"));
                    talkVo.setId(object.optString("id"));
                    talkVo.setUid(object.optString("uid"));
                    talkVo.setBusinessId(object.optString("businessId"));
                    talkVo.setContent(object.optString("content"));
                    talkVo.setForward(object.optString("forward"));
                    talkVo.setPraise(object.optString("praise"));
                    talkVo.setReply(object.optString("reply"));
                    talkVo.setReply_time(object.optString("reply_time"));
                    talkVo.setAdd_time(object.optString("add_time"));
                    talkVos.add(talkVo);
                }
            }
        }
        return talkVos;
    }
    /**
     * The type and num fields are read with optInt, so a missing or non-numeric value becomes 0
     * instead of failing. All other fields are strings, and a missing one becomes an empty string.
     */
    public static  ArrayList<CouponVo> jsonToCouponVo(JSONArray resultCode) {
        ArrayList<CouponVo> couponList = new ArrayList<>();
        if (resultCode != null) {
            for(int i=0;i<resultCode.length();i++) {
                JSONObject object = resultCode.optJSONObject(i);
                if(object!=null) {
                    CouponVo couponVo = new CouponVo();
                    couponVo.setId(object.optString("id"));
                    couponVo.setMid(object.optString("mid"));
                    couponVo.setName(object.optString("name"));
                    couponVo.setType(object.optInt("type"));
                    couponVo.setAdd_time(object.optString("add_time"));
                    couponVo.setStart_time(object.optString("start_time"));
                    couponVo.setEnd_time(object.optString("end_time"));
                    couponVo.setDescription(object.optString("description"));
                    couponVo.setNum(object.optInt("num"));
                    couponVo.setMobile(object.optString("mobile"));
                    couponList.add(couponVo);
                }
            }
        }
        return couponList;
    }
    /**
     * Builds the region-grouped branch list. Each element gives a region id and name plus its own
     * list of stores.
     */
    public static  ArrayList<BranchAddressVo> jsonToBranchAddressVo(JSONArray resultCode) {
        ArrayList<BranchAddressVo> branchAddressVos = new ArrayList<>();
        if (resultCode != null) {
            for(int i=0;i<resultCode.length();i++) {
                JSONObject object = resultCode.optJSONObject(i);
                if(object!=null) {
                    BranchAddressVo branchAddressVo = new BranchAddressVo();
                    branchAddressVo.setId(object.optString("id"));
                    branchAddressVo.setRegionId(object.optString("regionId"));
                    branchAddressVo.setRegion_name(object.optString("region_name"));
                    // A missing or non-array "stores" value makes optJSONArray return null.
                    // jsonToBranch then returns an empty list, so every BranchAddressVo gets a
                    // non-null store list.
                    branchAddressVo.setBranchManageVos(jsonToBranch(object.optJSONArray("stores")));
                    branchAddressVos.add(branchAddressVo);
                }
            }
        }
        return branchAddressVos;
    }

    /**
     * List form of the notice conversion. It reads the same four keys as jsonToNoticeVo2, so the
     * two methods should be kept in step.
     */
    public static  ArrayList<NoticeVo> jsonToNoticeVo(JSONArray resultCode) {
        ArrayList<NoticeVo> noticeVos = new ArrayList<>();
        if (resultCode != null) {
            for(int i=0;i<resultCode.length();i++) {
                JSONObject object = resultCode.optJSONObject(i);
                if(object!=null) {
                    NoticeVo noticeVo = new NoticeVo();
                    noticeVo.setTitle(object.optString("title"));
                    noticeVo.setContent(object.optString("content"));
                    noticeVo.setId(object.optString("id"));
                    noticeVo.setAdd_time(object.optString("add_time"));
                    noticeVos.add(noticeVo);
                }
            }
        }
        return noticeVos;
    }
    /**
     * Single-object form of the notice conversion. Unlike most converters here, it returns null
     * when given null instead of an empty object, so callers must check the result. The inner null
     * check repeats the outer one and never changes the outcome.
     */
    public static  NoticeVo jsonToNoticeVo2(JSONObject resultCode) {
        NoticeVo noticeVo = null;
        if (resultCode != null) {
            JSONObject object = resultCode;
                if(object!=null) {
                    noticeVo = new NoticeVo();
                    noticeVo.setTitle(object.optString("title"));
                    noticeVo.setContent(object.optString("content"));
                    noticeVo.setId(object.optString("id"));
                    noticeVo.setAdd_time(object.optString("add_time"));
                }
        }
        return noticeVo;
    }


    /**
     * Maps each object element to a CouponUseVo, reading every field as a string. A missing key
     * becomes an empty string.
     */
    public static  ArrayList<CouponUseVo> jsonToCouponUseVo(JSONArray resultCode) {
        ArrayList<CouponUseVo> couponUseVos = new ArrayList<>();
        if (resultCode != null) {
            for(int i=0;i<resultCode.length();i++) {
                JSONObject object = resultCode.optJSONObject(i);
                if(object!=null) {
                    CouponUseVo couponUseVo = new CouponUseVo();
                    couponUseVo.setId(object.optString("id"));
                    couponUseVo.setAdd_time(object.optString("add_time"));
                    couponUseVo.setAddress(object.optString("address"));
                    couponUseVo.setMid(object.optString("mid"));
                    couponUseVo.setPic(object.optString("pic"));
                    couponUseVo.setPostmode(object.optString("postmode"));
                    couponUseVo.setRegionId(object.optString("regionId"));
                    couponUseVo.setTel(object.optString("tel"));
                    couponUseVo.setTitle(object.optString("title"));
                    couponUseVos.add(couponUseVo);
                }
            }
        }
        return couponUseVos;
    }
    /**
     * Always returns a non-null AdvertDetailsVo. For null input every field is left at the
     * object's defaults, and the photo and region lists are never set.
     */
    public static  AdvertDetailsVo jsonToAdvertDetailsVo(JSONObject resultCode) {
        AdvertDetailsVo advertVo = new AdvertDetailsVo();
        if (resultCode != null) {
            JSONObject object = resultCode;
                if(object!=null) {
                    advertVo.setPic(object.optString("pic"));
                    advertVo.setAdd_time(object.optString("add_time"));
                    advertVo.setAddress(object.optString("address"));
                    advertVo.setId(object.optString("id"));
                    advertVo.setMid(object.optString("mid"));
                    advertVo.setLink(object.optString("link"));
                    advertVo.setPubtime(object.optString("pubtime"));
                    advertVo.setRegion(object.optString("region"));
                    advertVo.setStatus(object.optString("status"));
                    advertVo.setStoreId(object.optString("storeId"));
                    advertVo.setSubType(object.optString("subType"));
                    advertVo.setTel(object.optString("tel"));
                    advertVo.setTitle(object.optString("title"));
                    advertVo.setWeixin(object.optString("weixin"));
                    advertVo.setAdType(object.optString("adType"));
                    advertVo.setRegionName(object.optString("regionName"));
                    // The "pics" array goes through the private photo helper. Each resulting entry
                    // is flagged as a network image.
                    advertVo.setAdvertSendPhotoVos(jsonToAdvertSendPhotoVo(object.optJSONArray("pics")));
                    // Only the region id is copied from each "regions" entry, under the camel-case
                    // key "regionId". The other AddressVo fields stay unset. A missing array still
                    // yields an empty, non-null list.
                    ArrayList<AddressVo> addressVos = new ArrayList<>();
                    JSONArray regions =  object.optJSONArray("regions");
                    if(regions!=null){
                        for (int i=0;i<regions.length();i++){
                            JSONObject regionObject = regions.optJSONObject(i);
                            if(regionObject!=null){
                                AddressVo vo = new AddressVo();
                                vo.setRegion_id(regionObject.optString("regionId"));
                                addressVos.add(vo);
                            }
                        }
                    }
                    advertVo.setAddressVos(addressVos);
                }
        }
        return advertVo;
    }

    /**
     * Shared only by jsonToAdvertDetailsVo. It maps the JSON "description" key to desc and "pic"
     * to photo, and it skips non-object elements. jsonToProductDetailVo builds the same kind of
     * object inline, with productId and type in place of aid.
     */
    private static ArrayList<AdvertSendPhotoVo> jsonToAdvertSendPhotoVo(JSONArray jsonArray) {
        ArrayList<AdvertSendPhotoVo> advertSendPhotoVos = new ArrayList<>();
        if(jsonArray!=null){
            for (int i =0;i<jsonArray.length();i++){
                JSONObject object = jsonArray.optJSONObject(i);
                if(object!=null){
                    AdvertSendPhotoVo advertSendPhotoVo = new AdvertSendPhotoVo();
                    advertSendPhotoVo.setId(object.optString("id"));
                    advertSendPhotoVo.setDesc(object.optString("description"));
                    advertSendPhotoVo.setPhoto(object.optString("pic"));
                    advertSendPhotoVo.setAid(object.optString("aid"));
                    // Marks each photo as coming from the server. Local photos built elsewhere in
                    // the app would use the other flag value.
                    advertSendPhotoVo.setIsNet(true);
                    advertSendPhotoVos.add(advertSendPhotoVo);
                }
            }
        }
        return advertSendPhotoVos;
    }

    /**
     * Summary list of adverts. Unlike the details form, it also reads "adpic". It carries no photo
     * list or region id list, only a region text that may be replaced below.
     */
    public static  ArrayList<AdvertVo> jsonToAdvertVo(JSONArray resultCode) {
        ArrayList<AdvertVo> advertVos = new ArrayList<>();
        if (resultCode != null) {
            for(int i=0;i<resultCode.length();i++) {
                JSONObject object = resultCode.optJSONObject(i);
                if(object!=null) {
                    AdvertVo advertVo = new AdvertVo();
                    advertVo.setPic(object.optString("pic"));
                    advertVo.setAdpic(object.optString("adpic"));
                    advertVo.setAdd_time(object.optString("add_time"));
                    advertVo.setAddress(object.optString("address"));
                    advertVo.setId(object.optString("id"));
                    advertVo.setMid(object.optString("mid"));
                    advertVo.setLink(object.optString("link"));
                    advertVo.setPubtime(object.optString("pubtime"));
                    advertVo.setRegion(object.optString("region"));
                    advertVo.setRegionName(object.optString("regionName"));
                    advertVo.setStatus(object.optString("status"));
                    advertVo.setStoreId(object.optString("storeId"));
                    advertVo.setSubType(object.optString("subType"));
                    advertVo.setTel(object.optString("tel"));
                    advertVo.setTitle(object.optString("title"));
                    advertVo.setWeixin(object.optString("weixin"));
                    // When "region_names" is present, it overwrites the "region" string set above
                    // with the joined region_name values. Example: names A, B, C become "A,B,C",
                    // with no trailing comma. An empty array gives "", and an element that is not
                    // an object adds no name.
                    JSONArray region_names = object.optJSONArray("region_names");
                    if(region_names!=null){
                        String str = "";
                        for (int j = 0;j<region_names.length();j++){
                            JSONObject regionObject = region_names.optJSONObject(j);
                            if(regionObject!=null){
                                str+=regionObject.optString("region_name");
                            }
                            // The separator depends only on the index, so a non-object element
                            // still adds its comma. For example, entries A, then a number, then C,
                            // give "A,,C".
                            if(j<region_names.length()-1){
                                str+=",";
                            }
                        }
                        advertVo.setRegion(str);
                    }
                    advertVos.add(advertVo);
                }
            }
        }
        return advertVos;
    }
    /**
     * Maps each object element to a RechargeVo, reading every field as a string.
     */
    public static  ArrayList<RechargeVo> jsonToRechargeVo(JSONArray resultCode) {
        ArrayList<RechargeVo> rechargeVos = new ArrayList<>();
        if (resultCode != null) {
            for(int i=0;i<resultCode.length();i++) {
                JSONObject object = resultCode.optJSONObject(i);
                if(object!=null) {
                    RechargeVo rechargeVo = new RechargeVo();
                    rechargeVo.setId(object.optString("id"));
                    rechargeVo.setTitle(object.optString("title"));
                    rechargeVo.setAccount(object.optString("account"));
                    rechargeVo.setAccount_num(object.optString("account_num"));
                    rechargeVo.setAddress(object.optString("address"));
                    rechargeVos.add(rechargeVo);
                }
            }
        }
        return rechargeVos;
    }

    /**
     * Always returns a StampsVo. Each object in "records" is appended to the list from
     * getStampsItemVos, so that getter must return a live, non-null list for the items to be kept.
     */
    public static  StampsVo jsonToStampsVo(JSONObject resultCode) {
        StampsVo stampsVo = new StampsVo();
        if (resultCode != null) {
            JSONArray stampsArray = resultCode.optJSONArray("records");
            if(stampsArray!=null){
                for (int i=0;i<stampsArray.length();i++){
                    JSONObject object = stampsArray.optJSONObject(i);
                    if(object!=null){
                        StampsItemVo stampsItemVo = new StampsItemVo();
                        stampsItemVo.setId(object.optString("id"));
                        stampsItemVo.setAdd_time(object.optString("add_time"));
                        // The money value is read with optDouble, so a missing or non-numeric
                        // value is stored as NaN rather than 0.
                        stampsItemVo.setMoney(object.optDouble("money"));
                        stampsVo.getStampsItemVos().add(stampsItemVo);
                    }
                }
            }
            // This value is read from the top-level object, not from the records. A missing
            // "tax_rate" becomes NaN.
            stampsVo.setTax_rate(resultCode.optDouble("tax_rate"));
        }
        return stampsVo;
    }

    /**
     * Fills three parts of one MarketVo from a single response: the headline counts as strings,
     * the "list" entries as MarketItemVo, and the "count" entries as MarketCountVo. Both lists are
     * appended through their getters.
     */
    public static  MarketVo jsontoMarketVo(JSONObject resultCode) {
        MarketVo marketVo = new MarketVo();
        if (resultCode != null) {
            marketVo.setCardNum(resultCode.optString("cardNum"));
            marketVo.setCardUseNum(resultCode.optString("cardUseNum"));
            marketVo.setReadNum(resultCode.optString("readNum"));
            JSONArray jsonArray = resultCode.optJSONArray("list");
            if(jsonArray!=null){
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject object = jsonArray.optJSONObject(i);
                    if(object!=null){
                        MarketItemVo itemVo = new MarketItemVo();
                        itemVo.setId(object.optString("id"));
                        itemVo.setAdd_time(object.optString("add_time"));
                        itemVo.setMobile(object.optString("mobile"));
                        marketVo.getMarketItemVos().add(itemVo);
                    }
                }
            }
            // Each count entry pairs a time string with an int count. A missing count reads as 0,
            // so a gap in the data shows up as a zero rather than being skipped.
            JSONArray countArray = resultCode.optJSONArray("count");
            if(countArray!=null){
                for (int i=0;i<countArray.length();i++){
                    JSONObject object = countArray.optJSONObject(i);
                    if(object!=null){
                        MarketCountVo countVo = new MarketCountVo();
                        countVo.setTime(object.optString("time"));
                        countVo.setCount(object.optInt("count"));
                        marketVo.getMarketCountVos().add(countVo);
                    }
                }
            }

        }
        return marketVo;
    }

    /**
     * Maps each object element to an AdvertOrderVo. The money value is read with optDouble, so a
     * missing value becomes NaN. Status and istax are read with optInt, so a missing value becomes
     * 0.
     */
    public static  ArrayList<AdvertOrderVo> jsonToAdvertOrderVo(JSONArray resultCode) {
        ArrayList<AdvertOrderVo> advertOrderVos = new ArrayList<>();
        if (resultCode != null) {
            for(int i=0;i<resultCode.length();i++) {
                JSONObject object = resultCode.optJSONObject(i);
                if(object!=null) {
                    AdvertOrderVo advertOrderVo = new AdvertOrderVo();
                    advertOrderVo.setId(object.optString("id"));
                    advertOrderVo.setAdd_time(object.optString("add_time"));
                    advertOrderVo.setPayId(object.optString("payId"));
                    advertOrderVo.setMid(object.optString("mid"));
                    advertOrderVo.setAid(object.optString("aid"));
                    advertOrderVo.setMoney(object.optDouble("money"));
                    advertOrderVo.setPacket(object.optString("packet"));
                    advertOrderVo.setContent(object.optString("content"));
                    advertOrderVo.setTitle(object.optString("title"));
                    advertOrderVo.setStatus(object.optInt("status"));
                    advertOrderVo.setIstax(object.optInt("istax"));
                    advertOrderVo.setPic(object.optString("pic"));
                    advertOrderVo.setRegion(object.optString("region"));
                    advertOrderVo.setSubType(object.optString("subType"));
                    advertOrderVo.setRegionName(object.optString("regionName"));
                    advertOrderVos.add(advertOrderVo);
                }
            }
        }
        return advertOrderVos;
    }

    /**
     * Builds each order, then passes its "products" array to jsonToProductOrderItemVo. That call
     * fills the item list and adds to the order's running totals.
     */
    public static  ArrayList<ProductOrderVo> jsonToProductOrderVo(JSONArray resultCode) {
        ArrayList<ProductOrderVo> productOrderVos = new ArrayList<>();
        if (resultCode != null) {
            for(int i=0;i<resultCode.length();i++) {
                JSONObject object = resultCode.optJSONObject(i);
                if(object!=null) {
                    ProductOrderVo productOrderVo = new ProductOrderVo();
                    productOrderVo.setId(object.optString("id"));
                    productOrderVo.setOrderId(object.optString("orderId"));
                    productOrderVo.setAdd_time(object.optString("add_time"));
                    productOrderVo.setStatus(object.optInt("status"));
                    // optDouble gives NaN for a missing or non-numeric total, and this check
                    // replaces it with 0. For example, an order without "order_sumPrice" shows
                    // 0.0.
                    double sumPrice = object.optDouble("order_sumPrice");
                    if(Double.isNaN(sumPrice)){
                        sumPrice = 0.00;
                    }


                    productOrderVo.setOrder_sumPrice(sumPrice);
                    // No NaN guard is applied here, so a missing "freeprice" stays NaN.
                    productOrderVo.setFreeprice(object.optDouble("freeprice"));
                    // This must run once per newly created order. The totals are added to whatever
                    // values the order already holds, so running it again would count the items
                    // twice.
                    jsonToProductOrderItemVo(productOrderVo,object.optJSONArray("products"));
                    productOrderVos.add(productOrderVo);
                }
            }
        }
        return productOrderVos;
    }

    /**
     * Has no return value. It writes results into the given order: it always sets a new item list,
     * which is empty for a null or missing array, and it adds each item's price and quantity to
     * the order's count_money and count_num.
     */
    private static void jsonToProductOrderItemVo(ProductOrderVo productOrderVo, JSONArray jsonArray) {
        ArrayList<ProductOrderItemVo> productOrderItemVos = new ArrayList<>();
        if(jsonArray!=null){
            for (int i=0;i<jsonArray.length();i++){
                JSONObject object = jsonArray.optJSONObject(i);
                if(object!=null){
                    ProductOrderItemVo productOrderItemVo = new ProductOrderItemVo();
                    productOrderItemVo.setOrderId(object.optString("orderId"));
                    productOrderItemVo.setProductId(object.optString("productId"));
                    productOrderItemVo.setTitle(object.optString("title"));
                    productOrderItemVo.setImg(object.optString("img"));
                    productOrderItemVo.setPrice(object.optDouble("price"));
                    productOrderItemVo.setQuantity(object.optInt("quantity"));
                    productOrderItemVos.add(productOrderItemVo);

                    // Adds the item's unit price, not price times quantity. For example, items
                    // priced 2.5 with quantity 2 and 4.0 with quantity 1 raise count_money by 6.5
                    // and count_num by 3. A missing price reads as NaN, which makes the running
                    // total NaN as well.
                    productOrderVo.setCount_money(productOrderVo.getCount_money()+productOrderItemVo.getPrice());
                    productOrderVo.setCount_num(productOrderVo.getCount_num()+productOrderItemVo.getQuantity());
                }
            }
        }
        productOrderVo.setProducts(productOrderItemVos);
    }

    /**
     * List of product summaries. The pref_price value is read with optDouble, so a missing value
     * becomes NaN. Here rush_time is kept as a string.
     */
    public static  ArrayList<ProductVo> jsonToProductVo(JSONArray jsonArray) {
        ArrayList<ProductVo> productVos = new ArrayList<>();
        if (jsonArray != null) {
            for(int i=0;i<jsonArray.length();i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if(object!=null) {
                    ProductVo productVo = new ProductVo();
                    productVo.setId(object.optString("id"));
                    productVo.setCategoryId(object.optString("categoryId"));
                    productVo.setTitle(object.optString("title"));
                    productVo.setPref_price(object.optDouble("pref_price"));
                    productVo.setPic(object.optString("pic"));
                    productVo.setRush_time(object.optString("rush_time"));
                    productVos.add(productVo);
                }
            }
        }
        return productVos;
    }
    /**
     * Always returns a ProductDetailVo. The product's own fields come from the nested "product"
     * object, while its pictures come from the top-level "pics" array. Either part can be missing
     * without affecting the other.
     */
    public static  ProductDetailVo jsonToProductDetailVo(JSONObject resultCode) {
        ProductDetailVo productDetailVo = new ProductDetailVo();
        if (resultCode != null) {
            JSONObject object = resultCode.optJSONObject("product");
            if(object!=null){
                productDetailVo.setId(object.optString("id"));
                productDetailVo.setMid(object.optString("mid"));
                productDetailVo.setCategoryId(object.optString("categoryId"));
                productDetailVo.setTitle(object.optString("title"));
                productDetailVo.setPrice(object.optDouble("price"));
                productDetailVo.setPref_price(object.optDouble("pref_price"));
                productDetailVo.setPic(object.optString("pic"));
                productDetailVo.setSpec(object.optString("spec"));
                productDetailVo.setNum(object.optInt("num"));
                // In the detail view rush_time is read with optInt, so a missing or non-numeric
                // value becomes 0. The product list reads the same key as a string.
                productDetailVo.setRush_time(object.optInt("rush_time"));
                productDetailVo.setComment(object.optInt("comment"));
                productDetailVo.setKeywords(object.optString("keywords"));
                productDetailVo.setContent(object.optString("content"));
                productDetailVo.setSeq(object.optString("seq"));
                productDetailVo.setDeleted(object.optString("deleted"));
                productDetailVo.setAdd_time(object.optString("add_time"));
            }
            // Picture entries are built inline as AdvertSendPhotoVo with productId and type. They
            // are flagged as network images and always stored as a non-null list, which is empty
            // when "pics" is missing.
            JSONArray picArray = resultCode.optJSONArray("pics");
            ArrayList<AdvertSendPhotoVo> productPicVos = new ArrayList<>();
            if(picArray!=null){
                for (int i =0;i<picArray.length();i++){
                    JSONObject picObject = picArray.optJSONObject(i);
                    if(picObject!=null){
                        AdvertSendPhotoVo advertSendPhotoVo = new AdvertSendPhotoVo();
                        advertSendPhotoVo.setId(picObject.optString("id"));
                        advertSendPhotoVo.setProductId(picObject.optString("productId"));
                        advertSendPhotoVo.setType(picObject.optString("type"));
                        advertSendPhotoVo.setPhoto(picObject.optString("pic"));
                        advertSendPhotoVo.setDesc(picObject.optString("description"));
                        advertSendPhotoVo.setIsNet(true);
                        productPicVos.add(advertSendPhotoVo);
                    }
                }
            }
            productDetailVo.setAdvertSendPhotoVos(productPicVos);
            resultCode.optJSONArray("pics");
        }
        return productDetailVo;
    }

    /**
     * Copies the payment parameters one to one, as strings, into a WxPayInfo. Each missing key
     * becomes an empty string, and null input gives an object with no fields set.
     */
    public static  WxPayInfo jsonToWxPayInfo(JSONObject resultCode) {
        WxPayInfo wxPayInfo = new WxPayInfo();
        if (resultCode != null) {
                wxPayInfo.setAppid(resultCode.optString("appid"));
                wxPayInfo.setNoncestr(resultCode.optString("noncestr"));
                wxPayInfo.setPackageValue(resultCode.optString("packageValue"));
                wxPayInfo.setPartnerId(resultCode.optString("partnerId"));
                wxPayInfo.setPrepayId(resultCode.optString("prepayId"));
                wxPayInfo.setSign(resultCode.optString("sign"));
                wxPayInfo.setTimestamp(resultCode.optString("timestamp"));
        }
        return wxPayInfo;
    }
}
