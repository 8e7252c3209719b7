// Stand-in for the QuickSDK channel SDK (not rebuilt here): an order. It keeps what it is given, in
// order, so a log shows all of it.
package com.quicksdk.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderInfo {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setCpOrderID(String value) {
        values.put("cpOrderID", value);
    }

    public void setGoodsName(String value) {
        values.put("goodsName", value);
    }

    public void setCount(int value) {
        values.put("count", value);
    }

    public void setAmount(double value) {
        values.put("amount", value);
    }

    public void setGoodsID(String value) {
        values.put("goodsID", value);
    }

    public void setGoodsDesc(String value) {
        values.put("goodsDesc", value);
    }

    public void setPrice(double value) {
        values.put("price", value);
    }

    public void setExtrasParams(String value) {
        values.put("extrasParams", value);
    }

    public String getCpOrderID() {
        return (String) values.get("cpOrderID");
    }

    public String getGoodsID() {
        return (String) values.get("goodsID");
    }

    public String getExtrasParams() {
        return (String) values.get("extrasParams");
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
