// Stand-in for the app's backend (every endpoint of Api.java, paths exactly as the app sends them), part
// of the stub server. Replies carry "success" and "message" (a list of {key, error_message}); the keys and
// the null-versus-empty choices follow what the app's screens read.
package stubserver;

import stubserver.StubServer.Req;
import stubserver.StubServer.Res;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Backend {

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();

    Backend(StubServer server) {
        this.server = server;
    }

    private State st() {
        return server.state();
    }

    Res handle(Req req) {
        switch (req.method + " " + req.path) {
            case "POST login": return login(req);
            case "POST logout": return logout(req);
            case "POST user": return register(req);
            case "GET user": return getUser(req);
            case "PUT user": return editProfile(req);
            case "PUT user/address": return address(req);
            case "PUT user/password": return password(req);
            case "PUT user/device_token ":   // as Api.java writes it; OkHttp trims the space when it resolves the URL
            case "PUT user/device_token": return deviceToken(req);
            case "POST user/request_contact": return contact(req);
            case "POST otp": return otp(req);
            case "POST forgot_password": return forgotPassword(req);
            case "GET faq": return faq(req);
            case "GET intro": return intro();
            case "GET perk": return perks(req);
            case "POST perk/redeem": return redeem(req);
            case "GET event/validate": return event(req);
            case "GET orderLocation": return locations();
            case "POST image": return upload(req);
            case "POST order": return order(req);
            default: return null;
        }
    }

    // ---- Replies ----

    private static List<Map<String, Object>> msgs() {
        return new ArrayList<>();
    }

    private static void add(List<Map<String, Object>> message, String key, String text) {
        message.add(obj("key", key, "error_message", text));
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** success and message; message null leaves the key out. */
    private static Map<String, Object> reply(boolean success, List<Map<String, Object>> message) {
        return obj("success", success, "message", message);
    }

    private Res ok(Map<String, Object> body) {
        return server.json(200, body);
    }

    private Res fail(List<Map<String, Object>> message) {
        return ok(reply(false, message));
    }

    private Res fail(String key, String text) {
        List<Map<String, Object>> message = msgs();
        add(message, key, text);
        return fail(message);
    }

    private Res noSession() {
        return fail("access_token", "Your session has expired. Please sign in again.");
    }

    // ---- Accounts ----

    /** The signed-in user of the request's access_token, or null; due free prints are given first. */
    private State.User session(Req req) {
        Integer id = st().sessions.get(req.p("access_token"));
        State.User user = id == null ? null : st().userById(id);
        if (user != null) refresh(user);
        return user;
    }

    private String newSession(State.User user) {
        String token = hex(24);
        st().sessions.put(token, user.id);
        return token;
    }

    private void refresh(State.User user) {
        if (user.nextFreeAt > 0 && System.currentTimeMillis() >= user.nextFreeAt) {
            user.credits += st().freePrints;
            user.nextFreeAt = 0;
        }
    }

    /** Seconds until the next free prints, 0 while the user has credits. */
    private long secondsToNextFree(State.User user) {
        if (user.credits > 0 || user.nextFreeAt == 0) return 0;
        return Math.max(1, (user.nextFreeAt - System.currentTimeMillis() + 999) / 1000);
    }

    private Res login(Req req) {
        String email = req.p("email").trim();
        if (email.isEmpty()) return fail("email", "Please enter your email.");
        State.User user = st().user(email);
        if (user == null || user.password == null || !user.password.equals(req.p("password"))) {
            return fail("password", "Email or password is incorrect.");
        }
        Map<String, Object> reply = reply(true, msgs());
        reply.put("access_token", newSession(user));
        return ok(reply);
    }

    private Res logout(Req req) {
        if (st().sessions.remove(req.p("access_token")) == null) return noSession();
        return ok(reply(true, msgs()));
    }

    /**
     * Sign-up in steps, each answered with a message under its own key: field errors (email, password,
     * phone), then "token_otp" (no OTP yet: the app goes to OTP), "user_validate_code" (wrong code),
     * "confirm_term_of_use" (right code, terms not yet accepted: the app shows the terms); with all of
     * them the account is made. A Facebook token alone signs in the account linked to it.
     */
    private Res register(Req req) {
        String email = req.p("email").trim(), password = req.p("password"), phone = req.p("phone").trim();
        String fbToken = req.p("fb_access_token"), otpToken = req.p("token_otp");
        List<Map<String, Object>> message = msgs();
        String facebookId = null;
        if (!fbToken.isEmpty()) {
            facebookId = server.graph().accountOf(fbToken);
            if (facebookId == null) return fail("fb_access_token", "Your Facebook session is not valid. Please sign in with Facebook again.");
            State.User linked = st().userByFacebook(facebookId);
            if (email.isEmpty() && password.isEmpty() && phone.isEmpty() && otpToken.isEmpty()) {
                if (linked == null) return fail("fb_access_token", "No Spark account is linked to this Facebook account yet.");
                Map<String, Object> reply = reply(true, message);
                reply.put("access_token", newSession(linked));
                return ok(reply);
            }
            if (linked != null) add(message, "fb_access_token", "This Facebook account already has a Spark account.");
        }
        boolean facebook = facebookId != null;
        if (!facebook || !email.isEmpty()) {
            if (email.isEmpty()) add(message, "email", "Please enter your email.");
            else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) add(message, "email", "Please enter a valid email.");
            else if (st().user(email) != null) add(message, "email", "This email is already registered.");
        }
        if (!facebook || !password.isEmpty()) {
            if (password.isEmpty()) add(message, "password", "Please enter a password.");
            else if (password.length() < 6) add(message, "password", "Password must be at least 6 characters.");
        }
        checkPhone(phone, null, message);
        if (!message.isEmpty()) return fail(message);
        if (otpToken.isEmpty()) return fail("token_otp", "We will send an OTP code to " + phone + " by SMS.");
        if (!otpMatches(otpToken, phone, req.p("user_validate_code"))) return fail("user_validate_code", "The OTP code is not correct.");
        String terms = req.p("confirm_term_of_use");
        if (terms.isEmpty() || terms.equals("0") || terms.equalsIgnoreCase("false")) {
            return fail("confirm_term_of_use", "Please read and accept the terms of use.");
        }
        State.User user = new State.User();
        for (State.User other : st().users) user.id = Math.max(user.id, other.id);
        user.id++;
        user.email = email.isEmpty() ? null : email;
        user.password = password.isEmpty() ? null : password;
        user.phone = phone;
        user.facebookId = facebookId;
        user.credits = st().freePrints;
        st().users.add(user);
        st().otps.remove(otpToken);
        Map<String, Object> reply = reply(true, message);
        reply.put("access_token", newSession(user));
        return ok(reply);
    }

    private void checkPhone(String phone, State.User self, List<Map<String, Object>> message) {
        State.User owner = st().userByPhone(phone);
        if (phone.isEmpty()) add(message, "phone", "Please enter your phone number.");
        else if (!phone.matches("[89]\\d{7}")) add(message, "phone", "Please enter an 8-digit mobile number starting with 8 or 9.");
        else if (owner != null && owner != self) add(message, "phone", "This phone number is already registered.");
    }

    private boolean otpMatches(String token, String phone, String code) {
        State.Otp otp = st().otps.get(token);
        return otp != null && otp.phone.equals(phone) && otp.code.equals(code);
    }

    private Res otp(Req req) {
        String phone = req.p("phone").trim();
        List<Map<String, Object>> message = msgs();
        if (phone.isEmpty()) add(message, "phone", "Please enter your phone number.");
        else if (!phone.matches("[89]\\d{7}")) add(message, "phone", "Please enter an 8-digit mobile number starting with 8 or 9.");
        if (!message.isEmpty()) return fail(message);
        State.Otp otp = new State.Otp();
        otp.phone = phone;
        otp.code = String.format("%04d", random.nextInt(10000));
        String token = hex(16);
        st().otps.put(token, otp);
        server.send("sms", phone, "Your Spark verification code is " + otp.code, otp.code);
        Map<String, Object> reply = reply(true, message);
        reply.put("token_otp", token);
        return ok(reply);
    }

    private Res forgotPassword(Req req) {
        String email = req.p("email").trim();
        if (email.isEmpty()) return fail("email", "Please enter your email.");
        State.User user = st().user(email);
        if (user == null) return fail("email", "No account uses this email.");
        user.resetToken = hex(8);
        server.send("mail", user.email, "Hello,\nyou asked to reset your Spark password. Your reset code is "
                + user.resetToken + ".\nIf you did not ask for it, ignore this mail.", null);
        List<Map<String, Object>> message = msgs();
        add(message, "email", "We have sent a mail to " + user.email + " to reset your password.");
        return ok(reply(true, message));
    }

    private Res getUser(Req req) {
        State.User user = session(req);
        if (user == null) return noSession();
        Map<String, Object> reply = reply(true, msgs());
        State.LastOrderInfo info = user.lastOrderInfo;
        long next = secondsToNextFree(user);
        reply.put("user", obj(
                "full_name", s(user.fullName), "nric_fin", s(user.nricFin), "gender", s(user.gender),
                "birthday", s(user.birthday), "phone", s(user.phone),
                "address_block", s(user.addressBlock), "address_street_name", s(user.addressStreetName),
                "address_unit_number", s(user.addressUnitNumber), "address_postal", s(user.addressPostal),
                "number_picture_can_upload", user.credits,
                "next_time_can_upload", next == 0 ? "now" : String.valueOf(next),
                "last_order_info", info == null ? null : obj("icon", server.media(st().orderIcon),
                        "text1", info.text1, "text1_color", info.text1Color, "text2", info.text2, "text2_color", info.text2Color,
                        "text3", info.text3, "text3_color", info.text3Color, "color", info.color)));
        return ok(reply);
    }

    private static String s(String value) {
        return value == null ? "" : value;
    }

    /** Profile: fields by key; a new phone needs an OTP ("token_otp" message first, then the code). */
    private Res editProfile(Req req) {
        State.User user = session(req);
        if (user == null) return noSession();
        List<Map<String, Object>> message = msgs();
        checkProfile(req, message);
        String phone = req.p("phone").trim();
        boolean changePhone = req.p("change_phone").equals("true") && !phone.equals(user.phone);
        if (changePhone) checkPhone(phone, user, message);
        if (!message.isEmpty()) return fail(message);
        if (changePhone) {
            String token = req.p("token_otp");
            if (token.isEmpty()) return fail("token_otp", "Please confirm your new phone number with the OTP code we send to it.");
            if (!otpMatches(token, phone, req.p("user_validate_code"))) return fail("user_validate_code", "The OTP code is not correct.");
            st().otps.remove(token);
            user.phone = phone;
        }
        user.fullName = req.p("full_name").trim();
        user.nricFin = req.p("nric_fin").trim();
        user.gender = req.p("gender");
        user.birthday = req.p("birthday");
        return ok(reply(true, message));
    }

    private static void checkProfile(Req req, List<Map<String, Object>> message) {
        if (req.p("full_name").trim().isEmpty()) add(message, "full_name", "Please enter your full name.");
        String nric = req.p("nric_fin").trim();
        if (nric.isEmpty()) add(message, "nric_fin", "Please enter your NRIC/FIN.");
        else if (!nric.matches("[STFGM]\\d{7}[A-Z]")) add(message, "nric_fin", "Please enter a valid NRIC/FIN, e.g. S1234567D.");
        String gender = req.p("gender");
        if (!gender.equals("1") && !gender.equals("2")) add(message, "gender", "Please choose your gender.");
        String birthday = req.p("birthday");
        if (birthday.isEmpty()) add(message, "birthday", "Please enter your birthday.");
        else if (!pastDate(birthday)) add(message, "birthday", "Please enter a valid birthday.");
    }

    private static boolean pastDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            return text.length() == 10 && format.parse(text).before(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /** The unit number is asked for only where it is required (an event order). */
    private static void checkAddress(Req req, List<Map<String, Object>> message, boolean unitRequired) {
        if (req.p("address_block").trim().isEmpty()) add(message, "address_block", "Please enter your block or house number.");
        if (req.p("address_street_name").trim().isEmpty()) add(message, "address_street_name", "Please enter your street name.");
        if (unitRequired && req.p("address_unit_number").trim().isEmpty()) add(message, "address_unit_number", "Please enter your unit number.");
        String postal = req.p("address_postal").trim();
        if (postal.isEmpty()) add(message, "address_postal", "Please enter your postal code.");
        else if (!postal.matches("\\d{6}")) add(message, "address_postal", "Postal code must be 6 digits.");
    }

    /** Saved: success and no message at all (the app reads a null message as success). */
    private Res address(Req req) {
        State.User user = session(req);
        if (user == null) return noSession();
        List<Map<String, Object>> message = msgs();
        checkAddress(req, message, false);
        if (!message.isEmpty()) return fail(message);
        user.addressBlock = req.p("address_block").trim();
        user.addressStreetName = req.p("address_street_name").trim();
        user.addressUnitNumber = req.p("address_unit_number").trim();
        user.addressPostal = req.p("address_postal").trim();
        return ok(reply(true, null));
    }

    /** Changed: success and no message at all. */
    private Res password(Req req) {
        State.User user = session(req);
        if (user == null) return noSession();
        String oldPassword = req.p("old_password"), newPassword = req.p("new_password");
        List<Map<String, Object>> message = msgs();
        if (oldPassword.isEmpty()) add(message, "old_password", "Please enter your current password.");
        else if (user.password == null || !user.password.equals(oldPassword)) add(message, "old_password", "Your current password is not correct.");
        if (newPassword.isEmpty()) add(message, "new_password", "Please enter a new password.");
        else if (newPassword.length() < 6) add(message, "new_password", "Password must be at least 6 characters.");
        if (!message.isEmpty()) return fail(message);
        user.password = newPassword;
        return ok(reply(true, null));
    }

    private Res deviceToken(Req req) {
        State.User user = session(req);
        if (user == null) return noSession();
        if (req.p("device_token").isEmpty()) return fail("device_token", "The device token is missing.");
        user.deviceToken = req.p("device_token");
        user.deviceType = req.p("type").matches("\\d+") ? Integer.parseInt(req.p("type")) : 0;
        return ok(reply(true, msgs()));
    }

    /** The reply's message is a list of plain texts here. */
    private Res contact(Req req) {
        State.User user = session(req);
        List<String> message = new ArrayList<>();
        if (user == null) message.add("Your session has expired. Please sign in again.");
        else if (req.p("subject").trim().isEmpty()) message.add("Please enter a subject.");
        else if (req.p("message").trim().isEmpty()) message.add("Please enter your message.");
        if (!message.isEmpty()) return ok(obj("success", false, "message", message));
        State.ContactRequest request = new State.ContactRequest();
        request.userId = user.id;
        request.subject = req.p("subject").trim();
        request.message = req.p("message").trim();
        request.time = System.currentTimeMillis();
        st().contactRequests.add(request);
        message.add("Thank you for contacting us. We will get back to you soon.");
        return ok(obj("success", true, "message", message));
    }

    // ---- Content ----

    private Res faq(Req req) {
        List<State.Faq> list = st().faq.get(req.p("type"));
        if (list == null) return fail("type", "Unknown FAQ type.");
        List<Object> faq = new ArrayList<>();
        for (State.Faq item : list) faq.add(obj("question", item.question, "answer", item.answer));
        Map<String, Object> reply = reply(true, msgs());
        reply.put("faq", faq);
        return ok(reply);
    }

    private Res intro() {
        List<Object> intro = new ArrayList<>();
        for (State.Intro card : st().intro) {
            intro.add(obj("title", card.title, "image_cover_filename", server.media(card.image), "action", card.action));
        }
        Map<String, Object> reply = reply(true, msgs());
        reply.put("intro", intro);
        return ok(reply);
    }

    private Map<String, Object> perkJson(State.Perk perk, State.User user) {
        return obj("id", perk.id, "name", perk.name, "description", perk.description,
                "time_start", perk.timeStart, "time_expire", perk.timeExpire,
                "thumnail_images", server.media(perk.thumbnail), "cover_images", server.media(perk.cover),
                "link", perk.link.isEmpty() ? "" : server.baseUrl() + perk.link.substring(1),
                "redeemed", user != null && st().redeemed(user.id, perk.id) ? 1 : 0);
    }

    /** One perk by id_perk, else a page (1-based; past the end: empty) of spark (is_spark=1) or other perks. */
    private Res perks(Req req) {
        State.User user = session(req);
        List<Object> perks = new ArrayList<>();
        if (!req.p("id_perk").isEmpty()) {
            State.Perk perk = st().perk(req.p("id_perk"));
            if (perk == null) {
                List<Map<String, Object>> message = msgs();
                add(message, "id_perk", "This perk is not available.");
                return ok(obj("success", false, "message", message, "perk", perks));
            }
            perks.add(perkJson(perk, user));
        } else {
            boolean spark = req.p("is_spark").equals("1");
            int page = Math.max(1, number(req.p("page"), 1));
            int limit = number(req.p("limit"), 10);
            List<State.Perk> matching = new ArrayList<>();
            for (State.Perk perk : st().perks) if (perk.spark == spark) matching.add(perk);
            int from = limit <= 0 ? 0 : (page - 1) * limit;
            int to = limit <= 0 ? matching.size() : Math.min(matching.size(), from + limit);
            for (int i = from; i < to; i++) perks.add(perkJson(matching.get(i), user));
        }
        Map<String, Object> reply = reply(true, msgs());
        reply.put("perk", perks);
        return ok(reply);
    }

    private static int number(String text, int fallback) {
        return text.matches("-?\\d{1,9}") ? Integer.parseInt(text) : fallback;
    }

    /** message is always a list: empty when redeemed. */
    private Res redeem(Req req) {
        State.User user = session(req);
        if (user == null) return noSession();
        State.Perk perk = st().perk(req.p("id_perk"));
        String code = req.p("code").trim();
        if (perk == null) return fail("id_perk", "This perk is not available.");
        if (!perk.link.isEmpty()) return fail("id_perk", "This perk is not redeemed with a code.");
        if (LocalDate.parse(perk.timeExpire).isBefore(LocalDate.now())) return fail("id_perk", "This perk has expired.");
        if (st().redeemed(user.id, perk.id)) return fail("code", "You have already redeemed this perk.");
        if (!perk.codes.contains(code)) return fail("code", "This code is not valid.");
        if (st().codeUsed(perk.id, code)) return fail("code", "This code has already been used.");
        State.Redemption redemption = new State.Redemption();
        redemption.userId = user.id;
        redemption.perkId = perk.id;
        redemption.code = code;
        redemption.time = System.currentTimeMillis();
        st().redemptions.add(redemption);
        user.credits += perk.credits;
        List<Object> perks = new ArrayList<>();
        perks.add(perkJson(perk, user));
        Map<String, Object> reply = reply(true, msgs());
        reply.put("perk", perks);
        return ok(reply);
    }

    private static boolean ended(State.Event event) {
        return LocalDateTime.parse(event.endDate + "T" + event.endTime).isBefore(LocalDateTime.now());
    }

    /** Success: an empty message list (the app opens the event on null or empty). */
    private Res event(Req req) {
        State.User user = session(req);
        if (user == null) return noSession();
        State.Event event = st().eventByPassword(req.p("password").trim());
        if (event == null) return fail("password", "This event code is not valid.");
        if (ended(event)) return fail("password", "This event has ended.");
        Map<String, Object> reply = reply(true, msgs());
        reply.put("number_picture_can_upload", Math.max(0, event.numberOfCredit - st().eventPrintsUsed(user.id, event.id)));
        reply.put("event", obj("id", event.id, "name", event.name, "start_date", event.startDate, "end_date", event.endDate,
                "start_time", event.startTime, "end_time", event.endTime, "number_of_credit", event.numberOfCredit,
                "text1", event.text1, "text2", event.text2, "image_cover_filename", server.media(event.cover),
                "image_background_filename", server.media(event.background), "password", event.password,
                "require_image", obj("width", event.width, "height", event.height)));
        return ok(reply);
    }

    private Res locations() {
        List<Object> locations = new ArrayList<>();
        for (State.Location location : st().orderLocations) {
            locations.add(obj("id", location.id, "name", location.name, "address", location.address));
        }
        Map<String, Object> reply = reply(true, msgs());
        reply.put("location", locations);
        return ok(reply);
    }

    // ---- Printing ----

    /** Multipart access_token, file, password (the event code, "" outside events). */
    private Res upload(Req req) {
        State.User user = session(req);
        if (user == null) return noSession();
        byte[] file = req.files.get("file");
        if (file == null || file.length == 0) return fail("file", "Please choose a photo to upload.");
        State.Event event = null;
        if (!req.p("password").trim().isEmpty()) {
            event = st().eventByPassword(req.p("password").trim());
            if (event == null) return fail("password", "This event code is not valid.");
        }
        State.Upload upload = new State.Upload();
        upload.filename = "u" + user.id + "_" + (st().uploads.size() + 1) + "_" + hex(4) + ".jpg";
        upload.userId = user.id;
        upload.eventId = event == null ? null : event.id;
        upload.bytes = file;
        upload.time = System.currentTimeMillis();
        st().uploads.put(upload.filename, upload);
        Map<String, Object> reply = reply(true, msgs());
        reply.put("filename", upload.filename);
        return ok(reply);
    }

    /**
     * Checks every field and reports each bad one under its key (details, address unless a pick-up
     * location is given, with the unit number for an event order, location, event, images). Images are "filename=*=quantity" lines naming the
     * user's uploads; their total must be within the user's credits, or within the user's prints left
     * in the event for an event order.
     */
    private Res order(Req req) {
        State.User user = session(req);
        if (user == null) return noSession();
        List<Map<String, Object>> message = msgs();
        checkProfile(req, message);
        String locationId = req.p("id_order_location");
        State.Location location = locationId.isEmpty() ? null : st().location(locationId);
        if (locationId.isEmpty()) checkAddress(req, message, !req.p("id_event").isEmpty());
        else if (location == null) add(message, "id_order_location", "Please choose a valid pick-up location.");
        State.Event event = null;
        if (!req.p("id_event").isEmpty()) {
            event = st().eventById(req.p("id_event"));
            if (event == null) add(message, "id_event", "This event is not available.");
            else if (!event.password.equals(req.p("event_password"))) add(message, "event_password", "The event code is not correct.");
            else if (ended(event)) add(message, "id_event", "This event has ended.");
        }
        Map<String, Integer> images = new LinkedHashMap<>();
        int prints = 0;
        boolean imagesOk = true;
        for (String line : req.all("images[]")) {
            int cut = line.lastIndexOf("=*=");
            String filename = cut < 0 ? line : line.substring(0, cut);
            String quantity = cut < 0 ? "" : line.substring(cut + 3);
            State.Upload upload = st().uploads.get(filename);
            if (upload == null || upload.userId != user.id) {
                add(message, "images", "Photo " + filename + " was not uploaded.");
                imagesOk = false;
            } else if (!quantity.matches("\\d{1,4}") || Integer.parseInt(quantity) < 1) {
                add(message, "images", "The quantity of photo " + filename + " is not valid.");
                imagesOk = false;
            } else {
                images.merge(filename, Integer.parseInt(quantity), Integer::sum);
                prints += Integer.parseInt(quantity);
            }
        }
        if (req.all("images[]").isEmpty()) {
            add(message, "images", "Please add photos to print.");
        } else if (imagesOk) {
            int left = event == null ? user.credits : event.numberOfCredit - st().eventPrintsUsed(user.id, event.id);
            if (prints > left) {
                add(message, "images", event == null ? "You have " + left + " print credits left."
                        : "You have " + Math.max(0, left) + " prints left in this event.");
            }
        }
        if (!message.isEmpty()) return fail(message);

        State.Order order = new State.Order();
        order.id = String.valueOf(1001 + st().orders.size());
        order.userId = user.id;
        order.images = images;
        order.fullName = req.p("full_name").trim();
        order.nricFin = req.p("nric_fin").trim();
        order.gender = req.p("gender");
        order.birthday = req.p("birthday");
        order.addressBlock = req.p("address_block").trim();
        order.addressStreetName = req.p("address_street_name").trim();
        order.addressUnitNumber = req.p("address_unit_number").trim();
        order.addressPostal = req.p("address_postal").trim();
        order.locationId = location == null ? null : location.id;
        order.eventId = event == null ? null : event.id;
        order.prints = prints;
        order.time = System.currentTimeMillis();
        st().orders.add(order);
        if (event == null) {
            user.credits -= prints;
            if (user.credits <= 0) {
                user.credits = 0;
                user.nextFreeAt = order.time + st().freePrintsPeriodDays * 86400000L;
            }
        }
        State.LastOrderInfo info = new State.LastOrderInfo();
        info.text1 = "Order #" + order.id + " is being printed";
        info.text1Color = "#FFFFFF";
        info.text2 = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        info.text2Color = "#FFF3C4";
        info.text3 = prints + (prints == 1 ? " print" : " prints") + (location != null ? " for pick-up at " + location.name
                : " to " + order.addressBlock + " " + order.addressStreetName
                + (order.addressUnitNumber.isEmpty() ? "" : " " + order.addressUnitNumber) + ", " + order.addressPostal);
        info.text3Color = "#FFFFFF";
        info.color = event == null ? "#FF6F61" : "#5C6BC0";
        user.lastOrderInfo = info;

        Map<String, Object> reply = reply(true, msgs());
        reply.put("id_order", order.id);
        reply.put("message_1", "Thank you! Your order #" + order.id + " of " + prints + (prints == 1 ? " print" : " prints")
                + " has been received.");
        reply.put("next_time_can_upload", secondsToNextFree(user));
        return ok(reply);
    }

    private String hex(int bytes) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < bytes; i++) text.append(String.format("%02x", random.nextInt(256)));
        return text.toString();
    }
}
