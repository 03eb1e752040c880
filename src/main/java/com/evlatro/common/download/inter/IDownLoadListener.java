package com.evlatro.common.download.inter;

import com.evlatro.common.download.bean.MyEndCause;

import java.util.List;

/**
 * Only onDownSuccess must be implemented; the other callbacks default to doing nothing.
 */
public interface  IDownLoadListener {


    /**
     * 下载单个文件成功（后续可以进行解压）
     */
     void onDownSuccess(String filePath);


    default void onStartDown(){

    }

    /**
     *
     * @param startOffset 开始读取的下标
     * @param currentOffset 当前读取到的下标
     * @param ContentLength 总字节长度
     */
    default void onProgress(long startOffset,long currentOffset,int ContentLength) {

    }

    /**
     *  单个文件解压成功
     */
      default void onZipSuccess(String zipDirPath){

    }

    /**
     * 上一个文件任务完成后，后续自动启下一个下载任务。
     * 当所有的文件下载并解压缩文件完成后，就会回调
     * @param pathList 解压后的文件所在路径
     */
    default void onDownFinishedSuccess(List<String> pathList){

    }


    /**
     * 某个下载错误后会停止后续的下载任务
     */
    default void onDownOrZipError(MyEndCause cause,String reason){

    }



}
