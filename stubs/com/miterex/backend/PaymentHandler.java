// Stand-in for the MiteRex payment backend (wallet, phone bill and Coda Pay requests), for local
// runs and tests. Billing answers unpaid unless a test's own call says otherwise.
package com.miterex.backend;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers the requests of types "payment", "phoneBill" and "codapay"; null for any other.
 * The wallet balance starts at 0 and every charge and Coda Pay check answers a payment failure,
 * until a test calls setWalletCoin / setPaid.
 */
public class PaymentHandler implements Handler {
    /** Constant.BACKEND_ERROR_CODE values used here. */
    static final int PAYMENT_FAIL = -2000;
    static final int NOT_ENOUGH_COIN_IN_WALLET = -2006;
    static final int TRANSACTION_FAIL = -2010;

    private final AccountHandler accounts;
    /** The stand-in's own port, where its Coda Pay payment page is. */
    private final int port;
    private int walletCoin = 0;
    private boolean paid = false;
    private int nextId = 1;
    /** phoneBillToken -> {type, phone} of a registered phone. */
    private final Map<String, String[]> registeredPhones = new HashMap<String, String[]>();
    /** txnId -> amount of a Coda Pay transaction. */
    private final Map<String, Integer> transactions = new HashMap<String, Integer>();

    public PaymentHandler(AccountHandler accounts, int port) {
        this.accounts = accounts;
        this.port = port;
    }

    /** Test-only: the wallet balance answered from now on. */
    public synchronized void setWalletCoin(int walletCoin) {
        this.walletCoin = walletCoin;
    }

    /** Test-only: true makes charges and Coda Pay checks answer paid. */
    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public synchronized JSONObject handle(String type, String method, Map<String, String> p) throws Exception {
        if ("payment".equals(type)) {
            if ("getWalletCoin".equals(method)) {
                return getWalletCoin(p);
            } else if ("chargeWallet".equals(method)) {
                return chargeWallet(p);
            }
        } else if ("phoneBill".equals(type)) {
            if ("register".equals(method)) {
                return registerPhone(p);
            } else if ("verify".equals(method)) {
                return verifyPhone(p);
            } else if ("charge".equals(method)) {
                return chargePhoneBill(p);
            }
        } else if ("codapay".equals(type)) {
            if ("getTransaction".equals(method)) {
                return getTransaction(p);
            } else if ("checkPayment".equals(method)) {
                return checkPayment(p);
            }
        }
        return null;
    }

    private boolean knownUser(Map<String, String> p) {
        String token = p.get("token");
        return token != null && token.length() > 0 && accounts.userIdForToken(token) != null;
    }

    private static int intParam(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (Exception e) {
            return 0;
        }
    }

    private JSONObject getWalletCoin(Map<String, String> p) throws Exception {
        if (!knownUser(p)) {
            return BackendServer.notAuthenticated();
        }
        JSONObject result = new JSONObject();
        result.put("walletCoin", walletCoin);
        return BackendServer.ok(result);
    }

    private JSONObject chargeWallet(Map<String, String> p) throws Exception {
        if (!knownUser(p)) {
            return BackendServer.notAuthenticated();
        }
        if (!paid) {
            return BackendServer.fail(PAYMENT_FAIL, "Payment failed: the wallet could not be charged.");
        }
        int amount = intParam(p, "amount");
        if (amount > walletCoin) {
            return BackendServer.fail(NOT_ENOUGH_COIN_IN_WALLET, "Not enough coins in the wallet.");
        }
        walletCoin -= amount;
        JSONObject result = new JSONObject();
        result.put("walletCoin", walletCoin);
        result.put("money", amount);
        return BackendServer.ok(result);
    }

    private JSONObject registerPhone(Map<String, String> p) throws Exception {
        if (!knownUser(p)) {
            return BackendServer.notAuthenticated();
        }
        String phone = p.get("phone");
        String billType = p.get("type");
        if (phone == null || phone.length() == 0 || billType == null || billType.length() == 0) {
            return BackendServer.fail(PAYMENT_FAIL, "Phone number and bill type are required.");
        }
        String phoneBillToken = "pb-" + (nextId++);
        registeredPhones.put(phoneBillToken, new String[] {billType, phone});
        JSONObject result = new JSONObject();
        result.put("phoneBillToken", phoneBillToken);
        result.put("description", "A verification code has been sent to " + phone
                + ". Enter the 4 to 6 digit code.");
        return BackendServer.ok(result);
    }

    private JSONObject verifyPhone(Map<String, String> p) throws Exception {
        String[] registered = registeredPhones.get(p.get("phoneBillToken"));
        if (registered == null) {
            return BackendServer.fail(PAYMENT_FAIL, "Unknown phone registration.");
        }
        String code = p.get("verifyCode");
        if (code == null || !code.matches("[0-9]{4,6}")) {
            return BackendServer.fail(PAYMENT_FAIL, "The verification code is not valid.");
        }
        JSONObject result = new JSONObject();
        result.put("type", registered[0]);
        result.put("phone", registered[1]);
        return BackendServer.ok(result);
    }

    private JSONObject chargePhoneBill(Map<String, String> p) throws Exception {
        if (!knownUser(p)) {
            return BackendServer.notAuthenticated();
        }
        if (!paid) {
            return BackendServer.fail(PAYMENT_FAIL, "Payment failed: the phone bill could not be charged.");
        }
        JSONObject result = new JSONObject();
        result.put("walletCoin", walletCoin);
        result.put("amount", intParam(p, "amount"));
        return BackendServer.ok(result);
    }

    private JSONObject getTransaction(Map<String, String> p) throws Exception {
        if (!knownUser(p)) {
            return BackendServer.notAuthenticated();
        }
        String txnId = "txn-" + (nextId++);
        transactions.put(txnId, intParam(p, "price"));
        JSONObject result = new JSONObject();
        result.put("txnId", txnId);
        result.put("url", "http://127.0.0.1:" + port + "/codapay?txnId=" + txnId);
        return BackendServer.ok(result);
    }

    private JSONObject checkPayment(Map<String, String> p) throws Exception {
        if (!knownUser(p)) {
            return BackendServer.notAuthenticated();
        }
        Integer amount = transactions.get(p.get("TxnId"));
        if (amount == null) {
            return BackendServer.fail(TRANSACTION_FAIL, "Unknown transaction.");
        }
        if (!paid) {
            return BackendServer.fail(PAYMENT_FAIL, "Payment failed: the Coda Pay payment was not completed.");
        }
        JSONObject result = new JSONObject();
        result.put("amount", amount.intValue());
        result.put("walletCoin", walletCoin);
        return BackendServer.ok(result);
    }
}
