/*
 * Copies the two required intent extras into EventDetailActivity's @BindExtra fields: the event
 * under "EVENT_OBJ" and the province id under "PROV_ID".
 */
package dorsabex.my.greco.com.mylibretto.main_views.eventi;

import android.content.Intent;

import dorsabex.my.greco.com.mylibretto.models.events.ShortListEvent;

import pocketknife.internal.IntentBinding;

public class EventDetailActivity$$IntentAdapter<T extends EventDetailActivity> implements IntentBinding<T> {
  @Override
  public void bindExtras(T activity, Intent intent) {
    // A null intent, or either extra missing, throws IllegalStateException, so onCreate fails
    // unless both are sent; the keys must match KEY_EVENT_OBJ and KEY_PROV_ID.
    if (intent == null) throw new IllegalStateException("intent is null");
    if (intent.hasExtra("EVENT_OBJ")) {
        activity.shortEventObj = (ShortListEvent) intent.getParcelableExtra("EVENT_OBJ");
    } else {
        throw new IllegalStateException("Required Extra with key 'EVENT_OBJ' was not found for 'shortEventObj'." + "If this is not required add '@NotRequired' annotation.");
    }
    if (intent.hasExtra("PROV_ID")) {
        activity.provinceId = intent.getStringExtra("PROV_ID");
    } else {
        throw new IllegalStateException("Required Extra with key 'PROV_ID' was not found for 'provinceId'." + "If this is not required add '@NotRequired' annotation.");
    }
  }
}
