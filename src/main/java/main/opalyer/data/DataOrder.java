/*
 * Holds an order's flower amount and goods ID, set together by the constructor.
 */
package main.opalyer.data;

//绑定order
public class DataOrder {
    public int flower;
    public String goodsID;
    public DataOrder(int flower, String goodsID) {
        this.flower = flower;
        this.goodsID = goodsID;
    }
}
