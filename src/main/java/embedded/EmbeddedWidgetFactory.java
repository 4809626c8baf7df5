package embedded;

import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget;

import java.util.Map;

/**
 * Builds the callback object for a widget of the given type and parameters.
 */
public interface EmbeddedWidgetFactory {

    /**
     * 创建一个Widget
     *
     * @param type   类型
     * @param params 参数
     * @param widget 实现接口
     * @return Widget
     */
    EmbeddedWidgetCallback createWidget(String type, Map<String, String> params, IEmbeddedWidget widget);

}
