package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2, not served here).
 * requestEach answers each permission at once when it is granted, and otherwise asks the system
 * through a fragment without a view and answers when the user has decided; callers asking for a
 * permission that is being asked already all get its answer.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(Activity activity) {
        this.activity = (FragmentActivity) activity;
    }

    public Observable<Permission> requestEach(String... permissions) {
        FragmentManager manager = activity.getSupportFragmentManager();
        AskFragment fragment = (AskFragment) manager.findFragmentByTag(TAG);
        List<Observable<Permission>> answers = new ArrayList<>();
        List<String> asked = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                answers.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }
            if (fragment == null) {
                fragment = new AskFragment();
                manager.beginTransaction().add(fragment, TAG).commitNow();
            }
            // A permission already being asked is not asked again; its answer goes to every caller.
            PublishSubject<Permission> answer = fragment.answers.get(permission);
            if (answer == null) {
                answer = PublishSubject.create();
                fragment.answers.put(permission, answer);
                asked.add(permission);
            }
            answers.add(answer);
        }
        if (!asked.isEmpty()) {
            fragment.requestPermissions(asked.toArray(new String[0]), 42);
        }
        return Observable.concat(answers);
    }

    /**
     * Receives the system's answer and hands it on to the callers waiting for each permission.
     */
    public static class AskFragment extends Fragment {
        final Map<String, PublishSubject<Permission>> answers = new HashMap<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                PublishSubject<Permission> answer = answers.remove(permissions[i]);
                if (answer != null) {
                    answer.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED,
                            shouldShowRequestPermissionRationale(permissions[i])));
                    answer.onComplete();
                }
            }
        }
    }
}
