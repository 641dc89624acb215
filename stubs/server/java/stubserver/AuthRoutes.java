// Stand-in for the app's REST server: login endpoints (tenant look-up, SMS code, mobile token
// and its refresh) and the Qiniu upload token.
package stubserver;

import static stubserver.Reply.error;
import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Reply.okMsg;
import static stubserver.Reply.raw;
import static stubserver.Reply.status;

import com.google.gson.JsonObject;

import java.util.Collections;

public class AuthRoutes {

    /** The test number: its SMS reply carries the code in msg, which the app fills in. */
    static final String TEST_PHONE = "13800000000";

    static void register(StubServer s) {
        Store store = s.store();

        // The tenant of the phone's user, asked before sending the SMS code.
        s.open("GET", "api/user/v1/tenant/tenantInfo/{mobile}", c -> {
            Store.User u = store.userByPhone(c.path("mobile"));
            if (u == null) {
                return fail("该手机号未注册");
            }
            return ok(Collections.singletonMap("tenantCode", u.tenantCode));
        });

        // Sends a login code; the SMS gateway stand-in just prints it.
        s.open("GET", "api/auth/v1/sms/sendSms/{mobile}", c -> {
            String phone = c.path("mobile");
            if (phone == null || store.userByPhone(phone) == null) {
                return fail("该手机号未注册");
            }
            String code = store.newSmsCode(phone);
            System.out.println("SMS to " + phone + ": " + code);
            return okMsg(TEST_PHONE.equals(phone) ? code : "发送成功");
        });

        // Login with phone and SMS code (query), or refresh with a token (form body). A refresh
        // with a randomStr header confirms the web back office's QR-code login of that string.
        s.open("POST", "api/auth/mobile/token", c -> {
            String phone = c.param("mobile");
            String refresh = c.form("refresh_token");
            if (refresh != null) {
                Store.User u = store.userByRefreshOrAccess(refresh);
                if (u == null || (phone != null && !phone.equals(u.phone))) {
                    return error(400, status("400", "refresh_token无效"));
                }
                JsonObject token = store.issueToken(u);
                token.addProperty("tenantCode", u.tenantCode);
                if (c.header("randomStr") != null) {
                    store.qrLogins.put(c.header("randomStr"), u.id);
                }
                return raw(token);
            }
            Store.User u = phone == null ? null : store.userByPhone(phone);
            if (u == null || !store.useSmsCode(phone, c.param("code"))) {
                return error(400, status("400", "验证码错误"));
            }
            return raw(store.issueToken(u));
        });

        // A token for one Qiniu form upload to this server.
        s.route("POST", "api/auth/v1/authentication/qiniu/getuploadtoken",
                c -> ok(store.newUploadToken(c.param("bucket"))));
    }
}
