package lifecycle;

/**
 * 承载 Fragment 的 Activity：接收 Fragment 发来的消息
 */
public interface FragmentHost {
    default void onFragmentMessage(int what, Object... obj) {
    }
}
