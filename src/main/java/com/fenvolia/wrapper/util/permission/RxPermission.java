package com.fenvolia.wrapper.util.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * Runtime permission requests as an Observable: {@code new RxPermission(activity).request(a, b)}
 * emits one Boolean, true when every permission asked for is granted, then completes.
 * Permissions already granted (or any permission before Android 6.0) give true at once without
 * asking; otherwise the system dialog is shown and the answer is emitted on the main thread.
 * Without an activity behind the context, false is emitted.
 */
public class RxPermission {

    private static final String FRAGMENT_TAG = "com.fenvolia.wrapper.util.permission.RxPermission";

    private final Activity activity;

    public RxPermission(Context context) {
        this.activity = findActivity(context);
    }

    /** Asks for the permissions (when subscribed); emits whether all of them are granted. */
    public Observable<Boolean> request(final String... permissions) {
        Observable<Boolean> result = Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() {
                if (activity == null || permissions == null || permissions.length == 0) {
                    return Observable.just(activity != null);
                }
                if (allGranted(activity, permissions)) {
                    return Observable.just(true);
                }
                if (activity.isFinishing()) {
                    return Observable.just(false);
                }
                return requester(activity).request(permissions);
            }
        });
        // The request works with the activity's fragments, which live on the main thread.
        return Looper.myLooper() == Looper.getMainLooper() ? result
                : result.subscribeOn(AndroidSchedulers.mainThread());
    }

    private static boolean allGranted(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The headless platform fragment of the activity that asks and gets the answer, added on first
     * use. A platform fragment, even in a FragmentActivity: its transaction never runs inside the
     * support fragment manager's own (a tab's fragment asking while the pager adds its pages).
     */
    private static Requester requester(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    private static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Makes a system permission request and emits its answer. */
    interface Requester {
        Observable<Boolean> request(String[] permissions);
    }

    /** Pending requests of one fragment, by request code (1 to 255). */
    static final class Pending {
        private final SparseArray<PublishSubject<Boolean>> subjects = new SparseArray<>();
        private int nextRequestCode = 1;

        synchronized int add(PublishSubject<Boolean> subject) {
            int requestCode = nextRequestCode;
            nextRequestCode = nextRequestCode >= 0xFF ? 1 : nextRequestCode + 1;
            subjects.put(requestCode, subject);
            return requestCode;
        }

        void answer(int requestCode, int[] grantResults) {
            PublishSubject<Boolean> subject;
            synchronized (this) {
                subject = subjects.get(requestCode);
                subjects.remove(requestCode);
            }
            if (subject == null) {
                return;
            }
            boolean granted = grantResults != null && grantResults.length > 0;
            if (grantResults != null) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }
            subject.onNext(granted);
            subject.onComplete();
        }
    }

    /** Headless platform fragment. */
    public static class PermissionFragment extends Fragment implements Requester {

        private final Pending pending = new Pending();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public Observable<Boolean> request(String[] permissions) {
            PublishSubject<Boolean> subject = PublishSubject.create();
            requestPermissions(permissions, pending.add(subject));
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            pending.answer(requestCode, grantResults);
        }
    }
}
