/*
 * Keeps decoders in a map keyed by int and drives them from one background thread. A decoder made
 * through callMethod("createMediaCodec") first goes into the pending map addMap. Each pass of run
 * snapshots mMap and calls runFrame on every decoder outside the lock. It then moves pending
 * decoders into mMap, destroying any older decoder under the same key, and finally destroys the
 * keys queued in removelist. All three collections are guarded by this instance's monitor. The
 * loop only runs after checkStartThread is called, and it stops once both maps are empty.
 */
package org.syvirex.video;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoDecoderManager implements Runnable{
    /**
     * Decoders that the worker thread runs on each pass; new decoders reach it only through the
     * move step in run.
     */
    private HashMap<Integer, MediaDecoderInOneThread> mMap;
    private HashMap<Integer,MediaDecoderInOneThread> addMap;//使用中间map 防止循环内加减map 会出现的异常问题
    private int keyId;
    private Activity mActivity;
    /**
     * Keys waiting to be destroyed; filled by addRemoveListByKey and drained by deleteDecoder.
     */
    private ArrayList<Integer> removelist;
    private static final String TAG="videodecodermanager";
    private static final boolean VERBOSE = false;
    /**
     * The worker thread; run sets it to null on exit so that checkStartThread builds a new one.
     */
    private Thread mDecoderThread;


    private static VideoDecoderManager sInstance;
    private VideoDecoderManager(Activity activity) {
        mActivity = activity;
        keyId=0;
        mMap=new HashMap<>();
        addMap=new HashMap<>();
        removelist=new ArrayList<>();
    }

    /**
     * The activity is used only by the first call; later calls return the existing instance, which
     * keeps that first activity.
     */
    public static VideoDecoderManager getInstance(Activity activity){
        if(sInstance==null){
            sInstance = new VideoDecoderManager(activity);
        }
        return sInstance;
    }

    /**
     * The pending map is checked first, so a decoder just created under a key wins over an older
     * one in mMap with the same key.
     */
    public synchronized MediaDecoderInOneThread getDecoder(int key) {
        if(addMap.containsKey(key)){
            return addMap.get(key);
        }else if(mMap.containsKey(key)){
            return mMap.get(key);
        }
        return null;
    }
    /**
     * 创建解码器的实例
     * @return 解码器实例
     */
    public MediaDecoderInOneThread createDecoder(int key) {
        MediaDecoderInOneThread decoder = new MediaDecoderInOneThread(mActivity);
        addDecoderToTempMap(key,decoder);
        return decoder;
    }

    /**
     * key<0 自己计算key,否则使用外部传入key
     */
    public int getAvaliableKey(int key){
        // Example: with keyId 0, key -1 returns 0 and the next -1 returns 1, while key 5 returns 5
        // and leaves keyId unchanged.
        if(key<0){
            key=keyId++;
        }
        return key;
    }

    /**
     * 根据key 删除解码器对象,并返回被删除的解码器
     */
    public synchronized MediaDecoderInOneThread removeDecoderByKey(int key){
        if(mMap.containsKey(key)){
            return  mMap.remove(key);
        }
        return null;
    }

    public synchronized void addDecoderByKey(int key,MediaDecoderInOneThread mediaDecoderInOneThread){
        mMap.put(key,mediaDecoderInOneThread);
    }

    public synchronized void addRemoveListByKey(int key){
        removelist.add(key);
    }

    public synchronized void clearRemoveList(){
        removelist.clear();
    }

    public synchronized void addDecoderToTempMap(int key,MediaDecoderInOneThread decoder){
        addMap.put(key,decoder);
    }
    public synchronized void clearTempMap(){
        addMap.clear();
    }

    /**
     * Returns "" when func is null or no decoder exists for the key. For "destory" it queues the
     * key and destroys at once; other names are passed to operateVideo.
     */
    public String callMethod(int key,String func,String param){
        String ret="";
        if(func==null)return ret;
        MediaDecoderInOneThread decoderInThread = getDecoder(key);
        if(func.equals("createMediaCodec")){
            int mKey=getAvaliableKey(key);
            // The decoder is put in the pending map before createVideoDecoder runs, so it stays
            // there even when creation fails and "-1" is returned; below SDK 16 the result is "".
            decoderInThread=createDecoder(mKey);
            if(Build.VERSION.SDK_INT>=16){
                boolean state = decoderInThread.createVideoDecoder(param);
                if(state){
                    ret=mKey+"";
                }else{
                    ret="-1";
                }
            }
            Log.i(TAG, "callMethod func=" + func + ",ret=[" + ret + "]");
            return ret;
        }

        if(decoderInThread==null){
            return ret;
        }
        if(func.equals("destory")){
            addRemoveListByKey(key);
            deleteDecoder();
        }else{
            ret = decoderInThread.operateVideo(func, param);
        }
        return ret;
    }
    //回调获取数据
    /**
     * 根据key获取相应解码器的数据
     */
    public byte[] getByteArr(int key,String func) {
        // Never returns null: an empty array stands for both a missing decoder and missing data.
        MediaDecoderInOneThread decoderInThread = getDecoder(key);
        byte[] buffer = new byte[0];
        if(decoderInThread!=null) {
            byte[] data = decoderInThread.getByteArr(func);
            if (data == null) {
                return buffer;
            }
            return data;
        }
        return buffer;
    }

    public synchronized void checkStartThread(){
        // A new thread starts only when none exists or the last one has ended, so at most one loop
        // runs at a time through this method.
        if(mDecoderThread==null || !mDecoderThread.isAlive()){
            mDecoderThread=new Thread(this);
            mDecoderThread.start();
        }
    }
    @Override
    public void run() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return ;
        }
        while(true){
            ArrayList<MediaDecoderInOneThread> decoders;
            synchronized (this) {
                // Both the exit check and the null assignment happen under the lock that
                // checkStartThread also holds, so a start request cannot slip in between them.
                if(mDecoderThread.isInterrupted() || (mMap.isEmpty() && addMap.isEmpty())){
                    mDecoderThread=null;
                    break;
                }
                decoders=new ArrayList<>(mMap.values());
            }
            //遍历解码器列表
            // The frames run outside the lock, so callers are not held for a pass, and a decoder
            // that a caller destroys meanwhile only fails its own frame.
            for(MediaDecoderInOneThread decoder : decoders){
                try {
                    if(decoder!=null){
                        decoder.runFrame();
                    }
                } catch (RuntimeException e) {
                    Log.w(TAG, "runFrame", e);
                }
            }
            synchronized (this) {
            if(addMap.size()>0) {
                for (Map.Entry<Integer, MediaDecoderInOneThread> entry : addMap.entrySet()) {
                    // Example: if key 3 is both pending and running, the running one is destroyed
                    // before the pending one takes its place.
                    if(mMap.containsKey(entry.getKey())){
                        //将同key的原来的对象删除销毁
                        MediaDecoderInOneThread removedto=removeDecoderByKey(entry.getKey());
                        if(removedto!=null){
                            removedto.destory();
                        }
                    }
                    addDecoderByKey(entry.getKey(),entry.getValue());
                }
                // Cleared only after every entry is moved; callers cannot add to addMap during
                // the move.
                clearTempMap();
            }
            }
            //遍历结束删除无效的解码器
            deleteDecoder();
        }
        Log.i(TAG,"mDecoderThread quit");
    }


    /**
     * Destroys decoders in both maps under each queued key, so a decoder destroyed before its
     * first move is never run.
     */
    public synchronized void deleteDecoder(){
        //遍历并删除移除列表数据
        if(removelist.size()>0){
            for (int k : removelist) {
                // Both a pending decoder and a running decoder under the key are removed and
                // destroyed.
                MediaDecoderInOneThread pending = addMap.remove(k);
                if(pending!=null){
                    pending.destory();
                }
                MediaDecoderInOneThread decoderInThread = removeDecoderByKey(k);
                if(decoderInThread!=null){
                    decoderInThread.destory();
                }
            }
            removelist.clear();
        }
    }

}
