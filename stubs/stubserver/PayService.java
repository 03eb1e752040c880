/*
 * Part of the stand-in server (see ReplacementServer): the account host's payment notice,
 * GET /app/order/notify?Uin=&orderid=&transaction_id=&product_id=<the purchase's JSON>&trade_id=.
 * It takes a purchase only when its JSON names the same store order, user and game order as the
 * notice and the user exists, keeps it, and answers 13 when that store order was taken before.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import static stubserver.ReplacementServer.answer;

public class PayService {
    static final int BAD_ORDER = 1, ALREADY_DONE = 13;

    private final AccountService accounts;
    /** Game order ids of the purchases taken, by store order id. */
    private final Map<String, String> paid = new HashMap<>();

    PayService(AccountService accounts) {
        this.accounts = accounts;
    }

    void register(ReplacementServer server) {
        server.route("/app/order/notify", this::notify);
    }

    private synchronized Object notify(ReplacementServer.Request r) {
        String uin = r.query.getOrDefault("Uin", ""), order = r.query.get("orderid"), trade = r.query.get("trade_id");
        JsonObject purchase;
        try {
            purchase = JsonParser.parseString(r.query.getOrDefault("product_id", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return answer(BAD_ORDER, "not a purchase", null);
        }
        if (!uin.matches("\\d+") || accounts.byUin(Long.parseLong(uin)) == null) {
            return answer(AccountService.NO_ACCOUNT, "no such account", null);
        }
        if (trade == null || !trade.equals(str(purchase, "orderId")) || !uin.equals(str(purchase, "obfuscatedAccountId"))
                || order == null || !order.equals(str(purchase, "obfuscatedProfileId"))) {
            return answer(BAD_ORDER, "purchase does not match the order", null);
        }
        if (paid.containsKey(trade)) {
            return answer(ALREADY_DONE, "order already processed", null);
        }
        paid.put(trade, order);
        return answer(0, "ok", null);
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : null;
    }
}
