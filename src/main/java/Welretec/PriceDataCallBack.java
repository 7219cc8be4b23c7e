/*
 * Callback interface that hands one inapp_sale_info object to priceData.
 */
package Welretec;

public interface PriceDataCallBack {
    void priceData(inapp_sale_info info_data);
}
