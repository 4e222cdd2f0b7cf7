/*
 * Catalog of the in-app products the pay code recognises, held as one enum whose constants carry a
 * type code, product id, display title, description, price text and store SKU. Both lookups scan
 * values() in declaration order and return the first match: getItemByPayId yields the constant or
 * null, while getProductIdBySku yields the product id or an empty string. In every constant the
 * payId and sku strings are identical, so either key identifies the same product.
 */
package com.common.ad.googlepay;

public class PayConstant {

    /**
     * Sixteen constants; type is 2 for AdMove and Growth_Fund and 1 for all the others.
     */
    public enum PayItem {
        AdMove(2, "sortpuz.water.sort.puzzle.game.removeads",
                "去广告",
                "去广告",
                "2.99",
                "sortpuz.water.sort.puzzle.game.removeads"),
        Growth_Fund(2, "sortpuz.water.sort.puzzle.game.growthfund",
                "成长基金",
                "成长基金",
                "9.99",
                "sortpuz.water.sort.puzzle.game.growthfund"),
        Treasure_Pass(1, "sortpuz.water.sort.puzzle.game.treasurepass",
                "通行证",
                "通行证",
                "9.99",
                "sortpuz.water.sort.puzzle.game.treasurepass"),
        Starter_Pack(1, "sortpuz.water.sort.puzzle.game.starterpack",
                "新手禮包",
                "金幣1000+撤回20",
                "0.99",
                "sortpuz.water.sort.puzzle.game.starterpack"),
        Elite_Pack(1, "sortpuz.water.sort.puzzle.game.elitepack",
                "精英禮包",
                "金幣3000+撤回40+提示20+重排10",
                "4.99",
                "sortpuz.water.sort.puzzle.game.elitepack"),
        Master_Pack(1, "sortpuz.water.sort.puzzle.game.masterpack",
                "大師禮包",
                "金幣5000+撤回80+重排20+加瓶5",
                "9.99",
                "sortpuz.water.sort.puzzle.game.masterpack"),
        Premium_Pack(1, "sortpuz.water.sort.puzzle.game.premiumpack",
                "豪華禮包",
                "鑽石240+撤回100+重排40+加瓶8",
                "19.99",
                "sortpuz.water.sort.puzzle.game.premiumpack"),
        Epic_Pack(1, "sortpuz.water.sort.puzzle.game.epicpack",
                "超級禮包",
                "鑽石500+碎片100+重排60+加瓶20",
                "49.99",
                "sortpuz.water.sort.puzzle.game.epicpack"),
        Legendary_Pack(1, "sortpuz.water.sort.puzzle.game.legendarypack",
                "傳說禮包",
                "鑽石1000+碎片200+重排120+加瓶50",
                "99.99",
                "sortpuz.water.sort.puzzle.game.legendarypack"),
        Few_Diamonds(1, "sortpuz.water.sort.puzzle.game.fewdiamonds",
                "少量鑽石",
                "購買80鑽石",
                "0.99",
                "sortpuz.water.sort.puzzle.game.fewdiamonds"),
        Some_Diamonds(1, "sortpuz.water.sort.puzzle.game.somediamonds",
                "一些鑽石",
                "購買500鑽石",
                "4.99",
                "sortpuz.water.sort.puzzle.game.somediamonds"),
        Small_pouch_of_Diamonds(1, "sortpuz.water.sort.puzzle.game.smallpouchofdiamonds",
                "小袋鑽石",
                "購買1200鑽石",
                "9.99",
                "sortpuz.water.sort.puzzle.game.smallpouchofdiamonds"),
        Large_pouch_of_Diamonds(1, "sortpuz.water.sort.puzzle.game.largepouchofdiamonds",
                "大袋鑽石",
                "購買2500鑽石",
                "19.99",
                "sortpuz.water.sort.puzzle.game.largepouchofdiamonds"),
        A_chest_of_Diamonds(1, "sortpuz.water.sort.puzzle.game.achestofdiamonds",
                "一箱鑽石",
                "購買6500鑽石",
                "49.99",
                "sortpuz.water.sort.puzzle.game.achestofdiamonds"),
        Massive_Diamonds(1, "sortpuz.water.sort.puzzle.game.massivediamonds",
                "超多鑽石",
                "購買14000鑽石",
                "99.99",
                "sortpuz.water.sort.puzzle.game.massivediamonds"),
        /**
         * Lookups must use the full id including its trailing 2; the same string without it
         * matches no constant.
         */
        Special_Offer(1, "sortpuz.water.sort.puzzle.game.specialoffer2",
                "特價",
                "20 加瓶",
                "0.99",
                "sortpuz.water.sort.puzzle.game.specialoffer2");

        /**
         * 类型
         */
        public final int type;

        /**
         * 商品ID
         */
        public final String payId;

        /**
         * 标题
         */
        public final String title;

        /**
         * 具体描述
         */
        public final String des;

        /**
         * Price held as display text such as "2.99", not a number, with no currency attached;
         * parse it before any arithmetic.
         */
        public final String price;

        /**
         * google market用的sku
         */
        public final String sku;


        /**
         * Runs once per constant when the enum loads and only copies its arguments into the final
         * fields.
         */
        PayItem(int type, String payId, String title, String des, String price, String sku) {
            this.type = type;
            this.payId = payId;
            this.title = title;
            this.des = des;
            this.price = price;
            this.sku = sku;
        }

        /**
         * 根据id来获取实体类
         */
        public static PayItem getItemByPayId(String id) {
            for (PayItem item : values()) {
                // equals is called on the constant's payId, so a null id matches nothing and the
                // method returns null instead of throwing.
                if (item.payId.equals(id)) {
                    return item;
                }
            }
            // Callers must null-check: any id not spelled exactly as a constant's payId ends here.
            return null;
        }

        /**
         * 根据sku获取商品ID，找不到时返回空串
         */
        public static String getProductIdBySku(String sku) {
            for (PayItem item : values()) {
                // Same linear scan keyed on sku; since payId equals sku in every constant, a match
                // returns the very string passed in.
                if (item.sku.equals(sku)) {
                    return item.payId;
                }
            }
            // The empty string, not null, marks a miss, so test isEmpty() rather than comparing
            // with null.
            return "";
        }

    }
}
