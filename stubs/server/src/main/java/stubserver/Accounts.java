package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

import static stubserver.StubServer.ok;

/**
 * Settings and accounts: public/config/, registration, sign-in (the password arrives as the app
 * hashes it, MD5 hex, and is compared as such), profile, privacy, notification settings and push
 * tokens.
 */
final class Accounts {

    private final Store s;

    Accounts(Store store) {
        s = store;
    }

    void addTo(Map<String, StubServer.Route> routes) {
        routes.put("public/config/", this::config);
        routes.put("register/check_email/", r -> {
            checkEmail(r.need("email"), null);
            return ok("This email can be used");
        });
        routes.put("register/check_user_name/", r -> {
            checkName(r.need("user_name"), null);
            return ok("This user name can be used");
        });
        routes.put("register/", this::register);
        routes.put("oauth/login/", this::login);
        routes.put("oauth/fb_login/", r -> social(r, "facebook", r.need("access_token")));
        routes.put("oauth/gg_android_login/", r -> social(r, "google", r.need("id_token")));
        routes.put("register/forgotten/", this::forgotten);
        routes.put("users/detail/", r -> {
            JsonObject o = ok("");
            o.add("info", s.ownUserJson(r, s.login(r), null));
            return o;
        });
        routes.put("users/show/", this::show);
        routes.put("users/upload_head/", this::uploadHead);
        routes.put("users/update_name/", r -> {
            Store.User u = s.login(r);
            u.name = checkName(r.need("user_name"), u);
            return ok("Your user name was changed");
        });
        routes.put("users/update_email/", r -> {
            Store.User u = s.login(r);
            u.email = checkEmail(r.need("email"), u);
            return ok("Your email was changed");
        });
        routes.put("users/update_password/", this::updatePassword);
        routes.put("users/update_email_pwd/", this::bindEmail);
        routes.put("users/following_privacy/", r -> {
            String privacy = r.need("following_privacy");
            if (!privacy.equals("1") && !privacy.equals("2")) throw new Req.Fail("param_error", "Unknown privacy setting");
            s.login(r).privacy = privacy;
            return ok("Saved");
        });
        routes.put("users/paid/", r -> {
            s.login(r);
            // No payment service can be reached to confirm the order, so it is never taken as paid.
            throw new Req.Fail("order_unverified", "This order could not be verified");
        });
        routes.put("user_setting/info/", r -> {
            JsonObject info = new JsonObject();
            s.login(r).notify.forEach(info::addProperty);
            JsonObject o = ok("");
            o.add("info", info);
            return o;
        });
        routes.put("user_setting/update/", this::updateSetting);
        routes.put("fcm_token/refresh/", r -> {
            Store.User u = s.login(r);
            u.fcmTokens.remove(r.str("old_token"));
            u.fcmTokens.add(r.need("fcm_token"));
            return ok("");
        });
        routes.put("fcm_token/destroy/", r -> {
            s.login(r).fcmTokens.remove(r.need("fcm_token"));
            return ok("");
        });
    }

    private JsonObject config(Req r) {
        JsonObject o = s.settings.getAsJsonObject("config").deepCopy();
        Store.User u = s.viewer(r);
        int vip = u == null ? 0 : u.vip;
        o.addProperty("is_vip", vip);
        o.addProperty("show_ads", vip == 1 ? 0 : 1);
        o.addProperty("site_url", r.base);
        o.addProperty("pic_url", r.url("files/"));
        o.addProperty("error_code", "success");
        o.addProperty("error_msg", "");
        return o;
    }

    /** The email, if well formed and used by no account but {@code self}. */
    private String checkEmail(String email, Store.User self) {
        int at = email.indexOf('@');
        if (at <= 0 || at == email.length() - 1) throw new Req.Fail("email_error", "Please enter a valid email");
        Store.User owner = s.userByEmail(email);
        if (owner != null && owner != self) throw new Req.Fail("email_exists", "This email is already registered");
        return email;
    }

    /** The user name, if its length is within the configured limits and no one else has it. */
    private String checkName(String name, Store.User self) {
        JsonObject c = s.settings.getAsJsonObject("config");
        int min = c.get("user_name_length_min").getAsInt(), max = c.get("user_name_length_max").getAsInt();
        if (name.length() < min || name.length() > max) {
            throw new Req.Fail("user_name_length", "A user name has " + min + " to " + max + " characters");
        }
        Store.User owner = s.userByName(name);
        if (owner != null && owner != self) throw new Req.Fail("user_name_exists", "This user name is already taken");
        return name;
    }

    private JsonObject signedIn(Req r, Store.User u, String code, String message) {
        JsonObject o = StubServer.reply(code, message);
        o.add("info", s.ownUserJson(r, u, s.newSession(u)));
        return o;
    }

    private JsonObject register(Req r) {
        String password = r.need("password");
        if (!password.equals(r.str("retry_password"))) throw new Req.Fail("password_mismatch", "The passwords do not match");
        Store.User u = new Store.User();
        u.email = checkEmail(r.need("email"), null);
        u.name = checkName(r.need("user_name"), null);
        u.password = password;
        u.id = s.id();
        s.users.put(u.id, u);
        return signedIn(r, u, "success", "Welcome, " + u.name);
    }

    private JsonObject login(Req r) {
        Store.User u = s.userByEmail(r.need("email"));
        if (u == null || u.password.isEmpty() || !u.password.equals(r.need("password"))) {
            throw new Req.Fail("login_error", "Wrong email or password");
        }
        return signedIn(r, u, "success", "Welcome back, " + u.name);
    }

    /**
     * Facebook and Google sign-in. Their services can't be reached to turn the token into an
     * account id, so the token handed over stands for that account. A new account has no user
     * name yet, which the answer "041" tells the app to ask for.
     */
    private JsonObject social(Req r, String type, String token) {
        Store.User u = s.users.values().stream()
                .filter(x -> type.equals(x.type) && token.equals(x.social)).findFirst().orElse(null);
        if (u == null) {
            u = new Store.User();
            u.id = s.id();
            u.type = type;
            u.social = token;
            s.users.put(u.id, u);
        }
        return u.name.isEmpty() ? signedIn(r, u, "041", "Please choose a user name") : signedIn(r, u, "success", "Welcome back, " + u.name);
    }

    private JsonObject forgotten(Req r) {
        Store.User u = s.userByEmail(r.need("email"));
        if (u == null || !"mangaonline".equals(u.type)) throw new Req.Fail("email_not_found", "No account uses this email");
        // No mail can be sent from here; the request is kept so the reset can be traced.
        s.resetRequests.add(u.email);
        return ok("We have sent you an email to reset your password");
    }

    private JsonObject show(Req r) {
        Store.User u = s.users.get(r.need("uid"));
        if (u == null) throw new Req.Fail("user_not_found", "This user does not exist");
        JsonObject o = ok("");
        o.add("info", s.userJson(r, u));
        return o;
    }

    private JsonObject uploadHead(Req r) {
        Store.User u = s.login(r);
        Req.Upload head = r.files.get("head_pic");
        if (head == null || head.data().length == 0) throw new Req.Fail("param_error", "Missing head_pic");
        u.head = s.saveUpload(head.data());
        u.picTime = System.currentTimeMillis() / 1000;
        JsonObject o = ok("Your picture was changed");
        o.addProperty("pic_url", r.url("files/" + u.head));
        o.addProperty("pic_time", String.valueOf(u.picTime));
        return o;
    }

    private JsonObject updatePassword(Req r) {
        Store.User u = s.login(r);
        if (u.password.isEmpty() || !u.password.equals(r.need("old_pw"))) throw new Req.Fail("password_error", "The old password is wrong");
        u.password = r.need("user_pw");
        // Every earlier session of this account ends; the new token is handed back.
        s.sessions.values().removeIf(u.id::equals);
        JsonObject o = ok("Your password was changed");
        o.addProperty("token", s.newSession(u));
        return o;
    }

    private JsonObject bindEmail(Req r) {
        Store.User u = s.login(r);
        if (!u.email.isEmpty()) throw new Req.Fail("email_bound", "This account already has an email");
        u.email = checkEmail(r.need("email"), u);
        u.password = r.need("password");
        return ok("Your email was bound");
    }

    private JsonObject updateSetting(Req r) {
        Store.User u = s.login(r);
        String key = r.need("key");
        if (!u.notify.containsKey(key)) throw new Req.Fail("param_error", "Unknown setting " + key);
        u.notify.put(key, r.str("value"));
        JsonObject o = ok("Saved");
        o.addProperty("key", key);
        o.addProperty("value", u.notify.get(key));
        return o;
    }
}
