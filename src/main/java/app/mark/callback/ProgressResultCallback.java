package app.mark.callback;

import com.dorridex.marklib.ui.mark.bean.ProgressBean;

import java.util.List;

/**
 * 回调接口，用于返回进度查询结果。
 */
 public interface ProgressResultCallback {
     /**
      * 当查询结果成功获取后调用。
      * @param results 结果列表
      */
     void onResultsLoaded(List<ProgressBean.ResultBean> results);
     /**
      * 当操作发生错误时调用。
      * @param code 错误代码
      * @param message 错误消息
      */
     void onError(int code, String message);
 }
