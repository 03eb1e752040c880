/*
 * Keeps SoundPlayer instances by integer id and routes string commands to them. OperateSound
 * parses the id, creates a player on first use of an id, and dispatches on the command name. It
 * returns "1" for a null command, "2" for an unparsable id, "1"/"0" for isReady and "" otherwise,
 * including unknown commands, which still create the player.
 */
package org.syvirex.video;

import java.util.HashMap;

public class SoundPlayerManager {
    private HashMap<Integer, SoundPlayer> mMap = new HashMap<>();
    private static SoundPlayerManager sInstance;

    /**
     * Creates the shared instance on first call; there is no locking.
     */
    public static SoundPlayerManager getInstance() {
        if (sInstance == null) {
            sInstance = new SoundPlayerManager();
        }
        return sInstance;
    }

    public SoundPlayer getSoundPlayer(int id) {
        if (mMap.containsKey(id)) {
            return mMap.get(id);
        }
        return null;
    }

    public SoundPlayer createSoundPlayer(int id) {
        SoundPlayer soundPlayer = new SoundPlayer(id);
        mMap.put(id, soundPlayer);
        return soundPlayer;
    }
    public String OperateSound(String func, String idString, String paramsString) {
        String result = "";
        if (func == null) return "1";

        int playerId;
        try {
            playerId = Integer.parseInt(idString);
        } catch (Exception e) {
            result = "2";
            return result;
        }
        SoundPlayer soundPlayer = getSoundPlayer(playerId);
        if (soundPlayer == null) soundPlayer = createSoundPlayer(playerId);
        if (soundPlayer == null) {
            result = "3";
            return result;
        }

        if ("playUrl".equals(func)) {
            boolean islooping;
            // Parameters are "url@K@flag": "a.mp3@K@1" plays a.mp3 looping, any flag but "1" plays
            // once, and with no separator the whole string is the url. A null paramsString throws
            // NullPointerException here.
            String[] params = paramsString.split("@K@");
            if(params.length >= 2) {
                islooping = "1".equals(params[1]) ? true : false;
                soundPlayer.playByUrl(params[0], islooping);
            }else {
                //只传了url参数
                soundPlayer.playByUrl(paramsString);
            }
        } else if ("pause".equals(func)) {
            soundPlayer.pause();
        } else if ("resume".equals(func)) {
            soundPlayer.resume();
        } else if ("stop".equals(func)) {
            soundPlayer.stop();
        } else if ("setVolume".equals(func)) {
            try {
                // An unparsable volume is printed and leaves the volume unchanged; seekTo below
                // handles a bad position the same way.
                float v = Float.valueOf(paramsString).floatValue();
                soundPlayer.setVolume(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("seekTo".equals(func)) {
            try {
                int v = Integer.parseInt(paramsString);
                soundPlayer.seekTo(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("isReady".equals(func)) {
            boolean isReady = soundPlayer.isReady();
            if(isReady){
                result = "1";
            }else {
                result = "0";
            }
        }
        return result;
    }
}
