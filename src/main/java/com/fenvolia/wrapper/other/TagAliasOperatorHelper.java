package com.fenvolia.wrapper.other;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * Sends JPush alias and tag requests. Each request carries a sequence number (callers increment
 * {@link #sequence} before every request) and is kept under that number until its result is
 * handled, so a result can be matched with what was asked.
 * <p>
 * After login the app sets the user id as the alias ({@link #ACTION_SET}); on logout it deletes
 * it ({@link #ACTION_DELETE}).
 */
public class TagAliasOperatorHelper {

    private static final String TAG = "TagAliasOperator";

    public static final int ACTION_ADD = 1;
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_CLEAN = 4;
    public static final int ACTION_GET = 5;

    /** Sequence number of the last request; increment it before each request. */
    public static int sequence = 1;

    private static TagAliasOperatorHelper instance;

    private final SparseArray<TagAliasBean> pending = new SparseArray<>();

    private TagAliasOperatorHelper() {
    }

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    /** What to do: {@code action} is one of the ACTION_ constants. */
    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;

        @Override
        public String toString() {
            return "TagAliasBean{action=" + action + ", alias=" + alias + ", tags=" + tags
                    + ", isAliasAction=" + isAliasAction + "}";
        }
    }

    /** The request sent under this sequence number and not handled yet, or null. */
    public synchronized TagAliasBean get(int sequence) {
        return pending.get(sequence);
    }

    /** Forgets the request sent under this sequence number (its result has been handled). */
    public synchronized TagAliasBean remove(int sequence) {
        TagAliasBean bean = pending.get(sequence);
        pending.remove(sequence);
        return bean;
    }

    /** Sends the request described by the bean under the given sequence number. */
    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        if (context == null || bean == null) {
            Log.w(TAG, "handleAction: no context or no request");
            return;
        }
        synchronized (this) {
            pending.put(sequence, bean);
        }
        if (bean.isAliasAction) {
            switch (bean.action) {
                case ACTION_ADD:
                case ACTION_SET:
                    if (TextUtils.isEmpty(bean.alias)) {
                        Log.w(TAG, "set alias: empty alias");
                        remove(sequence);
                        return;
                    }
                    JPushInterface.setAlias(context, sequence, bean.alias);
                    break;
                case ACTION_DELETE:
                case ACTION_CLEAN:
                    JPushInterface.deleteAlias(context, sequence);
                    break;
                case ACTION_GET:
                    Log.d(TAG, "alias: " + JPushInterface.getAlias());
                    remove(sequence);
                    break;
                default:
                    Log.w(TAG, "unsupported alias action " + bean.action);
                    remove(sequence);
                    break;
            }
        } else {
            switch (bean.action) {
                case ACTION_ADD:
                    JPushInterface.addTags(context, sequence, bean.tags);
                    break;
                case ACTION_SET:
                    JPushInterface.setTags(context, sequence, bean.tags);
                    break;
                case ACTION_DELETE:
                    JPushInterface.deleteTags(context, sequence, bean.tags);
                    break;
                case ACTION_CLEAN:
                    JPushInterface.cleanTags(context, sequence);
                    break;
                case ACTION_GET:
                    Log.d(TAG, "tags: " + JPushInterface.getTags());
                    remove(sequence);
                    break;
                default:
                    Log.w(TAG, "unsupported tag action " + bean.action);
                    remove(sequence);
                    break;
            }
        }
    }
}
