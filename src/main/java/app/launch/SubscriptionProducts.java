/*
 * Holds the two subscription product ids, "subscription" and "subscription_discount", in a mutable
 * static list. placeholder is always null.
 */
package app.launch;

import java.util.ArrayList;

public final class SubscriptionProducts {
  public static final SubscriptionProducts placeholder = null;
  public static final ArrayList<String> subscriptionProductIds =
          kotlin.collections.CollectionsKt.arrayListOf(new String[]{"subscription", "subscription_discount"});
}
