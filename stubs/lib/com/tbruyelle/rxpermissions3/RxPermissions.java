/*
 * Stand-in for RxPermissions 3 (com.github.tbruyelle:rxpermissions, not on Maven Central), written
 * from the app's calls: new RxPermissions(FragmentActivity) and requestEachCombined(String...).
 * Requests run through Android's runtime-permission API, via a headless fragment that holds an
 * ActivityResultContracts.RequestMultiplePermissions launcher.
 */
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

public class RxPermissions {
    static final String TAG = RxPermissions.class.getName();

    private final FragmentActivity mActivity;

    /** May be called before the activity's onCreate; the fragment is added on the first request. */
    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * Asks for all permissions at once and emits one combined Permission: granted only when all are
     * granted; otherwise shouldShowRequestPermissionRationale when any denied one may be asked again.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(mActivity, p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
            if (missing.isEmpty()) {
                emitter.onNext(new Permission(TextUtils.join(", ", permissions), true, false));
                emitter.onComplete();
                return;
            }
            getFragment().request(permissions, emitter);
        });
    }

    private RequestFragment getFragment() {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** Headless fragment owning the launcher; results come back in request order. */
    public static class RequestFragment extends Fragment {
        private final Deque<Pending> mPending = new ArrayDeque<>();
        private final ActivityResultLauncher<String[]> mLauncher =
                registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        void request(String[] permissions, ObservableEmitter<Permission> emitter) {
            mPending.add(new Pending(permissions, emitter));
            mLauncher.launch(permissions);
        }

        private void onResult(Map<String, Boolean> results) {
            Pending pending = mPending.poll();
            if (pending == null) return;
            boolean granted = true;
            boolean rationale = false;
            for (String p : pending.permissions) {
                boolean ok = ContextCompat.checkSelfPermission(requireContext(), p) == PackageManager.PERMISSION_GRANTED;
                if (!ok) {
                    granted = false;
                    if (shouldShowRequestPermissionRationale(p)) rationale = true;
                }
            }
            if (!pending.emitter.isDisposed()) {
                pending.emitter.onNext(new Permission(TextUtils.join(", ", pending.permissions), granted, rationale));
                pending.emitter.onComplete();
            }
        }
    }

    private static class Pending {
        final String[] permissions;
        final ObservableEmitter<Permission> emitter;

        Pending(String[] permissions, ObservableEmitter<Permission> emitter) {
            this.permissions = permissions;
            this.emitter = emitter;
        }
    }
}
