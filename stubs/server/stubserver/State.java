// Stand-in for the app's backend database and Facebook's user store (neither can be had here): the stub
// server's whole in-memory state. The seed file (stubs/server/seed.json, snake_case keys) is read straight
// into this class; the lists after "Runtime" start empty and fill as the app calls the server.
// Tests read it through StubServer.state() (read it, don't change it).
package stubserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {
    // ---- Seed ----
    /** Free prints a user gets on sign-up and each time the waiting period ends. */
    public int freePrints = 8;
    public int freePrintsPeriodDays = 30;
    /** Image name of the last-order notification's icon. */
    public String orderIcon;
    public List<Image> images = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<FacebookAccount> facebookAccounts = new ArrayList<>();
    public List<Intro> intro = new ArrayList<>();
    /** FAQ by type: "1" photo printing, "2" event printing, "3" perks and credits. */
    public Map<String, List<Faq>> faq = new LinkedHashMap<>();
    public List<Perk> perks = new ArrayList<>();
    public List<Event> events = new ArrayList<>();
    public List<Location> orderLocations = new ArrayList<>();

    // ---- Runtime ----
    public final Map<String, Integer> sessions = new LinkedHashMap<>();          // backend access token -> user id
    public final Map<String, GraphToken> graphTokens = new LinkedHashMap<>();    // Facebook token -> account
    public final Map<String, Otp> otps = new LinkedHashMap<>();                  // token_otp -> phone and code
    public final Map<String, Upload> uploads = new LinkedHashMap<>();            // server filename -> upload
    public final List<Order> orders = new ArrayList<>();
    public final List<Redemption> redemptions = new ArrayList<>();
    public final List<ContactRequest> contactRequests = new ArrayList<>();
    public final List<Sent> outbox = new ArrayList<>();

    public static class Image {
        public String name;
        public int width, height;
        /** "#RRGGBB": the placeholder's one colour. */
        public String color;
    }

    public static class User {
        public int id;
        public String email, password, phone;
        /** The linked Facebook account's id, or null. */
        public String facebookId;
        public String fullName, nricFin, gender, birthday;
        public String addressBlock, addressStreetName, addressUnitNumber, addressPostal;
        public int credits;
        /** Seed only: seconds from start until the next free prints (when credits are 0). */
        public long nextFreeIn;
        /** When the next free prints come (epoch ms), 0 when none are pending. */
        public long nextFreeAt;
        public LastOrderInfo lastOrderInfo;
        public String deviceToken;
        public int deviceType;
        /** Token mailed by forgot_password. */
        public String resetToken;
    }

    public static class LastOrderInfo {
        public String text1, text1Color, text2, text2Color, text3, text3Color, color;
    }

    public static class FacebookAccount {
        public String id, name;
        /** The account's uploaded photos, newest first, are generated: photo n (1-based) has id id + n as 4 digits. */
        public int photoCount;
    }

    public static class Intro {
        public String title, image, action;
    }

    public static class Faq {
        public String question, answer;
    }

    public static class Perk {
        public String id, name, description, timeStart, timeExpire, thumbnail, cover;
        /** "" for a perk redeemed by code, else a path on this server ("Visit now"). */
        public String link = "";
        public boolean spark;
        /** Print credits a redemption gives. */
        public int credits;
        /** Valid codes (all digits), each usable once. */
        public List<String> codes = new ArrayList<>();
    }

    public static class Event {
        public String id, name, password, startDate, endDate, startTime, endTime, text1, text2, cover, background;
        public int numberOfCredit, width, height;
    }

    public static class Location {
        public String id, name, address;
    }

    public static class GraphToken {
        public String accountId;
        public List<String> permissions = new ArrayList<>();
        public long expiresAt;
    }

    public static class Otp {
        public String phone, code;
    }

    public static class Upload {
        public String filename;
        public int userId;
        public String eventId;
        public byte[] bytes;
        public long time;
    }

    public static class Order {
        public String id;
        public int userId;
        /** One line per image: filename and quantity. */
        public Map<String, Integer> images = new LinkedHashMap<>();
        public String fullName, nricFin, gender, birthday;
        public String addressBlock, addressStreetName, addressUnitNumber, addressPostal;
        public String locationId, eventId;
        public int prints;
        public long time;
    }

    public static class Redemption {
        public int userId;
        public String perkId, code;
        public long time;
    }

    public static class ContactRequest {
        public int userId;
        public String subject, message;
        public long time;
    }

    /** An SMS or mail "sent" by the server. code is the OTP code of an SMS. */
    public static class Sent {
        public String kind, to, text, code;
    }

    static State load(String path) throws IOException {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        State state;
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            state = gson.fromJson(reader, State.class);
        }
        long now = System.currentTimeMillis();
        for (User user : state.users) {
            if (user.nextFreeIn > 0) user.nextFreeAt = now + user.nextFreeIn * 1000;
            else if (user.credits <= 0) user.nextFreeAt = now + state.freePrintsPeriodDays * 86400000L;
        }
        return state;
    }

    // ---- Look-ups (tests may use these too) ----

    public User user(String email) {
        for (User user : users) if (email != null && email.equalsIgnoreCase(user.email)) return user;
        return null;
    }

    public User userById(int id) {
        for (User user : users) if (user.id == id) return user;
        return null;
    }

    public User userByPhone(String phone) {
        for (User user : users) if (phone != null && phone.equals(user.phone)) return user;
        return null;
    }

    public User userByFacebook(String facebookId) {
        for (User user : users) if (facebookId != null && facebookId.equals(user.facebookId)) return user;
        return null;
    }

    public FacebookAccount facebookAccount(String id) {
        for (FacebookAccount account : facebookAccounts) if (account.id.equals(id)) return account;
        return null;
    }

    public Perk perk(String id) {
        for (Perk perk : perks) if (perk.id.equals(id)) return perk;
        return null;
    }

    public Event eventById(String id) {
        for (Event event : events) if (event.id.equals(id)) return event;
        return null;
    }

    public Event eventByPassword(String password) {
        for (Event event : events) if (event.password.equals(password)) return event;
        return null;
    }

    public Location location(String id) {
        for (Location location : orderLocations) if (location.id.equals(id)) return location;
        return null;
    }

    public List<Order> ordersOf(String email) {
        List<Order> list = new ArrayList<>();
        User user = user(email);
        for (Order order : orders) if (user != null && order.userId == user.id) list.add(order);
        return list;
    }

    public boolean redeemed(int userId, String perkId) {
        for (Redemption r : redemptions) if (r.userId == userId && r.perkId.equals(perkId)) return true;
        return false;
    }

    public boolean codeUsed(String perkId, String code) {
        for (Redemption r : redemptions) if (r.perkId.equals(perkId) && r.code.equals(code)) return true;
        return false;
    }

    /** Prints the user has used in the event (its orders' quantities). */
    public int eventPrintsUsed(int userId, String eventId) {
        int used = 0;
        for (Order order : orders) if (order.userId == userId && eventId.equals(order.eventId)) used += order.prints;
        return used;
    }
}
