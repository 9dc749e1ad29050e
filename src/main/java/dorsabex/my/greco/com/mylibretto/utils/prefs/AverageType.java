/*
 * Two kinds of average, each giving its localized label from string resources; fromLabel maps a
 * displayed label back to its constant.
 */
package dorsabex.my.greco.com.mylibretto.utils.prefs;

import android.content.Context;

import dorsabex.my.greco.com.mylibretto.R;

public enum AverageType {
   WEIGHTED {
      @Override
      public String getLabel(Context context) {
         return context.getString(R.string.weighted);
      }
   },
   ARITHMETIC {
      @Override
      public String getLabel(Context context) {
         return context.getString(R.string.arithmetic);
      }
   };

   AverageType() {
   }

   abstract public String getLabel(Context context);


   /**
    * Compares against labels resolved with the given context, so the label must match the string
    * this context produces; returns null when none matches.
    */
   public static AverageType fromLabel(String label, Context context) {
      for (AverageType type : values()) {
         if (type.getLabel(context).equals(label)) {
            return type;
         }
      }
      return null;
   }
}
