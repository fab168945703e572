/*
 * Holds app-wide helpers behind a lazily created singleton: activity transition bundles, per-pack
 * lock states kept in their own SharedPreferences file, and a setting-guarded start of the
 * floating chat-head service. Lock states written by savePackLockStatus are read back as
 * LockStatus objects by getPackLockStatusList.
 */
package com.welvario.android.HJStoryEmoji.util;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.welvario.android.HJStoryEmoji.R;
import com.welvario.android.HJStoryEmoji.chathead.ServiceFloating;
import com.welvario.android.HJStoryEmoji.model.LockStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Global {

    private static Global instance = null;

    private Global() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static Global getInstance() {
        if (instance == null) {
            instance = new Global();
        }
        return instance;
    }

    /**
     * Builds options for startActivity that play slide_in_down on the entering activity and stay
     * on the exiting one.
     */
    public Bundle slideDownAnimation(Context c){
        Bundle bndlanimation =
                ActivityOptions.makeCustomAnimation(c, R.anim.slide_in_down,R.anim.stay).toBundle();
        return bndlanimation;
    }

    public Bundle slideUpAnimation(Context c){
        Bundle bndlanimation =
                ActivityOptions.makeCustomAnimation(c, R.anim.slide_in_up,R.anim.stay).toBundle();
        return bndlanimation;
    }

    /**
     * Stores one string per pack id in the private file; writing an id again replaces its earlier
     * status, and commit writes before returning.
     */
    public void savePackLockStatus(Context c, String packid, String lockstatus){
        final String MY_PREFS_NAME = "PackOwnershipUpdateFIle";
        SharedPreferences sharedPref = c.getSharedPreferences(MY_PREFS_NAME, 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(packid, lockstatus);
        editor.commit();
    }

    public List<LockStatus> getPackLockStatusList(Context c) {
        List<LockStatus> lockStatusList = new ArrayList<>();

        final String MY_PREFS_NAME = "PackOwnershipUpdateFIle";
        SharedPreferences sharedPref = c.getSharedPreferences(MY_PREFS_NAME, 0);
        // Every value is cast to String, which holds while only savePackLockStatus writes this
        // file; list order follows the iteration order of getAll's map.
        Map<String, ?> prefsMap = sharedPref.getAll();
        for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
            LockStatus lockStatus= new LockStatus();
            lockStatus.setmPackId(entry.getKey());
            lockStatus.setmLockStatus((String) entry.getValue());
            lockStatusList.add(lockStatus);
        }

        return lockStatusList;
    }

    public void startChatHeadService(Context c) {
        SharedPreferences notificationServicePreferences = PreferenceManager.getDefaultSharedPreferences(c);
        // A missing setting defaults to true, so the service starts unless the flag was saved as
        // false.
        Boolean isServiceOn = notificationServicePreferences.getBoolean("isServiceOn", true);
        if(isServiceOn)
        c.startService(new Intent(c, ServiceFloating.class));
    }
}
