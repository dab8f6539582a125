package offerwall.sdk.internal.core.widget;

public class BaseUtils {
}
