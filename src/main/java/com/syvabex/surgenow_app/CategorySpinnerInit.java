/*
 * Fills the category spinner once prices are loaded into the activity's uberPriceMap. An empty map
 * shows an error instead. Otherwise the map's keys become the spinner items, the progress bar is
 * hidden, the saved "uber_category" (default "UberX") is preselected when it is one of the keys,
 * and the bound state is updated if the service is not bound yet.
 */
package com.syvabex.surgenow_app;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;

import databinding.MainActivityBinding;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

// Fills the category spinner from the loaded product ids, or reports an error when there are none.
public final class CategorySpinnerInit extends Lambda<Object> implements Function1<Object, Object> {
   public final MainActivity activity;

   public CategorySpinnerInit(MainActivity activity) {
      // Arity 1 for the Kotlin Lambda base; the argument passed to invoke is never read, and the
      // result is always Unit.
      super(1);
      this.activity = activity;
   }

   @Override
   public Object invoke(Object o) {
      if (this.activity.uberPriceMap.isEmpty()) {
         MainActivity mainActivity = this.activity;
         int statusCode;
         // The pending-retry flag is consumed here, so only the first empty result after it is set
         // reports 401 and later ones report 403.
         if (mainActivity.isRetryPending) {
            mainActivity.isRetryPending = false;
            statusCode = 401;
         } else {
            statusCode = 403;
         }

         mainActivity.showError(statusCode);
      } else {
         Set keys = this.activity.uberPriceMap.keySet();
         List categories;
         // Keys are copied into a list so that the adapter and indexOf can work by position; the
         // order follows the key set's iteration order.
         switch (keys.size()) {
         case 0:
            categories = CollectionsKt.emptyList();
            break;
         case 1:
            categories = CollectionsKt.listOf(keys instanceof List ? ((List) keys).get(0) : keys.iterator().next());
            break;
         default:
            categories = new ArrayList<>(keys);
         }

         ArrayAdapter adapter = new ArrayAdapter<>(this.activity, android.R.layout.simple_spinner_item, categories);
         adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         MainActivityBinding activityBinding = this.activity.binding;
         activityBinding.categorySpinner.setAdapter(adapter);
         activityBinding.progressBar.setVisibility(View.GONE);
         SharedPreferences prefs = this.activity.prefs;
         String category = "UberX";
         String savedCategory = prefs.getString("uber_category", "UberX");
         if (savedCategory != null) {
            category = savedCategory;
         }

         // When the saved category is not a loaded key, no selection is made and the spinner keeps
         // its default position.
         if (categories.contains(category)) {
            MainActivityBinding selectionBinding = this.activity.binding;
            selectionBinding.categorySpinner.setSelection(categories.indexOf(category));
         }

         MainActivity mainActivity = this.activity;
         if (!mainActivity.isServiceBound) {
            MainActivity.updateBoundState(mainActivity);
         }
      }

      return Unit.INSTANCE;
   }
}
