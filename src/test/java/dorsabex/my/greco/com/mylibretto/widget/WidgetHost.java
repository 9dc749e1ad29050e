/*
 * rows reaches into private fields by reflection: the shadow's widgetInfos map, the entry's
 * lastRemoteViews and the views' mActions list. It therefore depends on those exact field names,
 * and a rename fails with a reflection exception, not a test assertion. The factory is driven in a
 * host's order: onCreate, onDataSetChanged, then getCount and getViewAt.
 */
package dorsabex.my.greco.com.mylibretto.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The launcher's part of a widget's list, which Robolectric leaves out: it takes the adapter intent of the views
 * the provider last sent, binds WidgetService with it and draws each row the factory gives.
 */
public final class WidgetHost {

    private WidgetHost() {
    }

    public static List<View> rows(int widgetId) throws ReflectiveOperationException {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(context));
        // Map.get gives null for an id the shadow never created, and the next field call then
        // throws on that null.
        Object info = ((Map<?, ?>) field(widgets, "widgetInfos")).get(widgetId);
        Intent intent = adapterIntent((RemoteViews) field(info, "lastRemoteViews"));
        // create() runs the service's onCreate. The same adapter intent then asks for the factory,
        // so extras such as the widget id reach it.
        RemoteViewsService service = Robolectric.buildService(WidgetService.class, intent).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(intent);
        factory.onCreate();
        // Called before getCount, as a host does, so data the factory loads there is counted.
        factory.onDataSetChanged();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            // apply inflates each row's RemoteViews into a real View with no parent, so its texts
            // can be read.
            rows.add(factory.getViewAt(i).apply(context, null));
        }
        return rows;
    }

    /**
     * Scans the actions in list order and, for each, its class and then superclasses up to Object.
     * It returns the first Intent-typed field it meets.
     */
    private static Intent adapterIntent(RemoteViews views) throws ReflectiveOperationException {
        for (Object action : (List<?>) field(views, "mActions")) {
            for (Class<?> type = action.getClass(); type != Object.class; type = type.getSuperclass()) {
                for (Field f : type.getDeclaredFields()) {
                    if (f.getType() == Intent.class) {
                        f.setAccessible(true);
                        return (Intent) f.get(action);
                    }
                }
            }
        }
        throw new AssertionError("the widget's views set no list adapter");
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class itself, not its superclasses, so the
        // name must be declared on that exact class.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
