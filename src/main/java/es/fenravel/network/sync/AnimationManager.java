/*
 * Keeps a per-language table of animation videos in the app database in step with the server, and
 * hands out playable paths for them. startSync records the requested language and loads the list
 * through CommonApi. It then replaces that language's rows and passes the complete items to
 * AnimationVideoCacheService to be cached, returns to idle and sends ANIMATIONS_LOADED.
 * startSync(boolean) restarts a running sync only when the language has changed. getVideo reads
 * one row on a background thread and prefers a cached local file over the stored file value.
 */
package es.fenravel.network.sync;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.app.videocache.AnimationCacheData;
import com.app.videocache.AnimationCacheFileUtils;
import com.app.videocache.AnimationVideoCacheService;

import es.fenravel.FenraVelApplication;
import es.fenravel.common.PriorityThread;
import es.fenravel.entities.AnimationInfo;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.CommonApi;
import es.fenravel.utils.AppDatabase;
import es.fenravel.utils.Broadcaster;
import es.fenravel.utils.DebugLogger;
import es.fenravel.utils.SimpleRunnable;
import es.fenravel.utils.TextManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Single shared instance, reached through get(); the constructor is private.
 */
public class AnimationManager extends SyncManager {
    public static final String ANIMATIONS_LOADED = "anim_loaded";
    /**
     * Written once under the class lock; volatile so a thread that sees it non-null also sees the
     * fully built object.
     */
    private static volatile AnimationManager instanceAnimationManager;
    /**
     * Not reset when a sync ends, so it holds the language of the most recent request.
     */
    private int langId;

    /**
     * Double-checked locking: the field is read once into a local on the fast path and read again
     * under the class lock, so only one instance is built even when the first calls race.
     */
    public static AnimationManager get() {
        AnimationManager manager = instanceAnimationManager;
        if (manager == null) {
            synchronized (AnimationManager.class) {
                manager = instanceAnimationManager;
                if (manager == null) {
                    manager = new AnimationManager();
                    instanceAnimationManager = manager;
                }
            }
        }
        return manager;
    }

    private AnimationManager() {
    }

    /**
     * Looks the row up off the main thread and posts the answer to the main handler. The answer is
     * null when the row is missing, inactive, or lacks key or file. Otherwise it is the cached
     * file's absolute path if that file exists, else the row's file value unchanged.
     */
    public void getVideo(final int langId, final String videoKey, ResultCallback<String> callback) {
        new PriorityThread(new SimpleRunnable<ResultCallback<String>>(callback) {

            @Override
            public void run() {
                final String path;
                AnimationInfo animationInfo = AppDatabase.getAppDatabase(FenraVelApplication.getApp())
                        .animationVideoDao().get(videoKey, langId);

                if (animationInfo != null) {
                    if (!animationInfo.isActive()) {
                        path = null;
                    } else if (animationInfo.getAnimationKey() != null && animationInfo.getFile() != null) {
                        final File videoFile = AnimationCacheFileUtils.get().getCachedFile(FenraVelApplication
                                .getApp(), animationInfo.getFile(), langId);
                        if (AnimationCacheFileUtils.isCachedVideoFileExists(videoFile)) {
                            path = videoFile.getAbsolutePath();
                        } else {
                            // No cached copy exists yet, so the stored file value is returned as
                            // is.
                            path = animationInfo.getFile();
                        }
                    } else {
                        path = null;
                        DebugLogger.e(AnimationManager.class.getSimpleName(), "animationInfo getAnimationKey getFile or is NULL");
                    }
                } else {
                    path = null;
                    DebugLogger.e(AnimationManager.class.getSimpleName(), "animationInfo is NULL");
                }
                //noinspection unchecked
                final ResultCallback<String> resultCallback = (ResultCallback<String>) getData();
                if (resultCallback != null) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onResult(path);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    void startSync() {
        applySyncState();
        // Kept in a field so startSync(boolean) can detect a language change. The delete and
        // cache paths use the local copy, the language the request was made with.
        final int requestLangId = TextManager.getPossibleLanguageId();
        langId = requestLangId;

        ServerCallback<List<AnimationInfo>> callback = new ServerCallback<List<AnimationInfo>>() {
            @Override
            public void onSuccess(final List<AnimationInfo> animationInfos) {
                // The manager is no longer syncing, or is syncing another language, so the
                // response is dropped without touching the database or the state.
                if (!isSync() || requestLangId != langId) {
                    return;
                }
                ArrayList<AnimationCacheData> cacheDataList = new ArrayList<>();
                List<AnimationInfo> invalidItems = new ArrayList<>();

                // Splits the response: items with both key and file become cache entries, whose
                // folder and file name come from the cache path for the request language. The
                // other items are collected for removal.
                for (AnimationInfo info : animationInfos) {
                    if (info.getAnimationKey() != null && info.getFile() != null) {
                        String cachedFilePath = AnimationCacheFileUtils
                                .get().getFilePathByUrl(FenraVelApplication.getApp(),
                                        info.getFile(), requestLangId);
                        File file = new File(cachedFilePath);
                        String path = file.getParent();
                        String cacheFileName = file.getName();
                        String animationKey = info.getAnimationKey();
                        String originalUrl = info.getFile();
                        // welcome_anim is put at the head of the cache list and the rest keep
                        // response order; for example, a response of a, welcome_anim, b yields
                        // welcome_anim, a, b.
                        if (animationKey.equals("welcome_anim")) {
                            cacheDataList.add(0, new AnimationCacheData(originalUrl, path, cacheFileName, animationKey));
                        } else {
                            cacheDataList.add(new AnimationCacheData(originalUrl, path, cacheFileName, animationKey));
                        }
                    } else {
                        invalidItems.add(info);
                    }
                }
                // Incomplete items are removed from the response list itself, so only rows with
                // both key and file reach the database.
                animationInfos.removeAll(invalidItems);

                final AppDatabase db = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                // Delete and insert run in one transaction, so the language's old rows are
                // replaced together with the new ones.
                db.runInTransaction(new Runnable() {
                    @Override
                    public void run() {
                        db.animationVideoDao().deleteAll(requestLangId);
                        db.animationVideoDao().insert(animationInfos);
                    }
                });

                Intent intent = AnimationVideoCacheService.getServiceIntent(FenraVelApplication.getApp(), cacheDataList);

                try {
                    if (FenraVelApplication.getApp().isAppBackground()) {
                        // If the app is in background, it uses [Context.startForegroundService(Intent)] to start the service
                        intent.putExtra("f_mode_key", true);
                        ContextCompat.startForegroundService(FenraVelApplication.getApp(), intent);
                    } else {
                        // If the app is in foreground, it uses [Context.startService()] to start the service
                        FenraVelApplication.getApp().startService(intent);
                    }
                } catch (IllegalStateException ex) {
                    // Starting a plain service from the background throws IllegalStateException on
                    // newer Android versions, so the start is retried as a foreground service with
                    // the same flag set.
                    intent.putExtra("f_mode_key", true);
                    ContextCompat.startForegroundService(FenraVelApplication.getApp(), intent);
                }
                // Runs after the rows are stored and the service start, so receivers of
                // ANIMATIONS_LOADED can read the new rows.
                applyIdleState();
                Broadcaster.sendLocalBroadCast(ANIMATIONS_LOADED);
            }

            @Override
            public void onError(String errorMessage, int code) {
                // An error that arrives when the manager is no longer syncing leaves the state as
                // it is.
                if (isSync()) {
                    applyIdleState();
                }
            }
        };

        new CommonApi().loadAnimations(langId, callback);
    }

    @Override
    public void startSync(boolean force) {

        // A running sync for the same language is left alone. One for another language is canceled
        // and a new one is started for the current language. The force flag plays no part in this
        // choice.
        if (isSync()) {
            if (langId != TextManager.getPossibleLanguageId()) {
                cancelSync();
            } else {
                return;
            }
        }
        startSync();
    }

    /**
     * Finds a startup video in the root of the assets. For example, name "es" gives
     * "FenraVel_Animation_When_App_Loads_es.mp4". Matching uses contains, and the built name is
     * what is returned. Falls back to the "_en" video, and returns null if neither is found or the
     * listing fails.
     */
    public String getStartupAnimationVideoAssetsName(Context context, String name) {
        final String animation_vidio_name = "FenraVel_Animation_When_App_Loads" + "_" + name + ".mp4";

        try {
            final String[] assets = context.getResources().getAssets().list("");

            for (String s : assets) {
                if (s.contains(animation_vidio_name)) {
                    return animation_vidio_name;
                }
            }
            // fallback if the selected language video not found
            for (String asset : assets) {
                if (asset.contains("FenraVel_Animation_When_App_Loads_en" + ".mp4")) {
                    return "FenraVel_Animation_When_App_Loads_en" + ".mp4";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * No sync time is kept for animations: lastTimeSync reports 0 and saveTimeSync stores nothing.
     */
    @Override
    long lastTimeSync() {
        return 0;
    }

    @Override
    void saveTimeSync(long time) {

    }
}
