// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the discovery part stores (held by {@link State#circle}): circle posts (photo posts type "2",
 * videos type "4") with their likes, comments and plays, and the questions with their likes and
 * answers. Other parts read the posts here too (a user's own posts: {@link #postsOf}).
 */
public final class Circle {
    public final Map<String, Post> posts = new LinkedHashMap<>();
    public final Map<String, Question> questions = new LinkedHashMap<>();
    private int nextPostId = 1;
    private int nextQuestionId = 1;

    /** A post of the circle. images and videos are [{oUrl, tUrl, oFileName}] as the app sent them. */
    public static final class Post {
        public final String id;
        public final int userId;
        public final String type;
        public final String text;
        public final JsonArray images;
        public final JsonArray videos;
        public String location;
        public String latitude;
        public String longitude;
        public String musicId;
        public final long time;
        public final Set<Integer> praisedBy = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();
        public int plays;
        public int shares;

        Post(String id, int userId, String type, String text, JsonArray images, JsonArray videos, long time) {
            this.id = id;
            this.userId = userId;
            this.type = type;
            this.text = text;
            this.images = images;
            this.videos = videos;
            this.time = time;
        }
    }

    /** A comment on a post; a reply names the user and nickname it answers. time in seconds. */
    public static final class Comment {
        public final int userId;
        public final String body;
        public final long time;
        public String toUserId;
        public String toNickname;
        public String toBody;

        public Comment(int userId, String body, long time) {
            this.userId = userId;
            this.body = body;
            this.time = time;
        }
    }

    public static final class Question {
        public final String id;
        public final int userId;
        public final String title;
        public final String content;
        public final double latitude;
        public final double longitude;
        public final String device;
        public final long time;
        public final Set<Integer> praisedBy = new LinkedHashSet<>();
        public final List<Comment> answers = new ArrayList<>();

        Question(String id, int userId, String title, String content, double latitude, double longitude,
                 String device, long time) {
            this.id = id;
            this.userId = userId;
            this.title = title;
            this.content = content;
            this.latitude = latitude;
            this.longitude = longitude;
            this.device = device;
            this.time = time;
        }
    }

    public Post addPost(int userId, String type, String text, JsonArray images, JsonArray videos, long time) {
        Post p = new Post(String.valueOf(nextPostId++), userId, type, text, images, videos, time);
        posts.put(p.id, p);
        return p;
    }

    public Question addQuestion(int userId, String title, String content, double latitude, double longitude,
                                String device, long time) {
        Question q = new Question(String.valueOf(nextQuestionId++), userId, title, content, latitude, longitude,
                device, time);
        questions.put(q.id, q);
        return q;
    }

    /** The user's posts of the type (null: all), newest first. */
    public List<Post> postsOf(int userId, String type) {
        List<Post> out = new ArrayList<>();
        for (Post p : posts.values()) {
            if (p.userId == userId && (type == null || type.equals(p.type))) {
                out.add(0, p);
            }
        }
        return out;
    }
}
