/*
 * Stand-in for the QuickSDK sign-in and billing SDK, which no registry serves: only what the pack
 * calls, so that it runs. Not the real SDK.
 */
package com.quicksdk.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderInfo {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public String getCpOrderID() {
        return (String) values.get("cpOrderID");
    }

    public void setCpOrderID(String cpOrderID) { values.put("cpOrderID", cpOrderID); }

    public void setGoodsName(String goodsName) { values.put("goodsName", goodsName); }

    public void setCount(int count) { values.put("count", count); }

    public void setAmount(float amount) { values.put("amount", amount); }

    public void setGoodsID(String goodsID) { values.put("goodsID", goodsID); }

    public void setGoodsDesc(String goodsDesc) { values.put("goodsDesc", goodsDesc); }

    public void setPrice(float price) { values.put("price", price); }

    public void setExtrasParams(String extrasParams) { values.put("extrasParams", extrasParams); }

    public void setCallbackUrl(String callbackUrl) { values.put("callbackUrl", callbackUrl); }

    @Override
    public String toString() {
        return values.toString();
    }
}
