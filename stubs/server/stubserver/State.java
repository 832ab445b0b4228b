// Stand-in for the app's SOAP server (https://server.example:8100): the state it keeps in memory.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** Everything the server replacement holds. Guarded by the HaoqiServer instance. */
public class State {

    public static class User {
        public int id, rank, sex;
        public boolean active;
        public String phone, password, nickName, head, userName, birthday, address, instruction, email, deviceToken;
        public final Set<Integer> friends = new LinkedHashSet<>();
        /** applicant id -> message of the pending application to this user */
        public final Map<Integer, String> applications = new LinkedHashMap<>();
        /** friend id -> remark */
        public final Map<Integer, String> remarks = new HashMap<>();
        public final List<String> feedback = new ArrayList<>();
        public final List<byte[]> pictures = new ArrayList<>();
    }

    public static class Player {
        public int uID, rank;
        public String name;
    }

    public static class Move {
        public long bID;
        public int step;
        public String pcm;
    }

    public static class Rec {
        public int id, owner, tag, handicap;
        public float komi, lat, lng;
        public String event, place, playTime, result, note, savedAt;
        public String blacks = "", whites = "";
        public long savedMillis;
        public Player black = new Player(), white = new Player();
        public List<Move> boards = new ArrayList<>();
        /** started by liveStart; ended by liveEnd */
        public boolean live, ended;
        public final Set<Integer> watchers = new LinkedHashSet<>();
    }

    public static class Teacher {
        public int id, gender;
        public String code, name, info;
    }

    public static class Trade {
        public String tradeNo, channel, fee;
        public int owner;
        public boolean paid, used;
    }

    public static class Report {
        public int id, owner, type, mail, cost, teacher;
        public String tradeNo, date, content;
        public final List<String> emails = new ArrayList<>();
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final TreeMap<Integer, Rec> records = new TreeMap<>();
    final Map<String, Teacher> teachers = new HashMap<>();
    final Map<String, Trade> trades = new LinkedHashMap<>();
    final TreeMap<Integer, Report> reports = new TreeMap<>();
    String latestVersion;
    int nextUser = 1, nextRecord = 1, nextReport = 1, nextTrade = 1;
    long nextBoard = 1;

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) return u;
        }
        return null;
    }
}
