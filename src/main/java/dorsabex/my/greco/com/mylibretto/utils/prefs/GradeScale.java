/*
 * Enumerates the grading scales, each with a localized label read from string resources. Numeric
 * bounds are parsed out of that label, while the letter scale S_A_F reports -1 for both bounds.
 * fromLabel turns a displayed label back into its constant.
 */
package dorsabex.my.greco.com.mylibretto.utils.prefs;

import android.content.Context;

import dorsabex.my.greco.com.mylibretto.R;

public enum GradeScale {
   S_0_5 {
      @Override
      public String getLabel(Context context) {
         return context.getString(R.string.system_0_5);
      }
   },
   S_0_7 {
      @Override
      public String getLabel(Context context) {
         return context.getString(R.string.system_0_7);
      }
   },
   S_0_10 {
      @Override
      public String getLabel(Context context) {
         return context.getString(R.string.system_0_10);
      }
   },
   S_0_12 {
      @Override
      public String getLabel(Context context) {
         return context.getString(R.string.system_0_12);
      }
   },
   S_0_15 {
      @Override
      public String getLabel(Context context) {
         return context.getString(R.string.system_0_15);
      }
   },
   S_0_20 {
      @Override
      public String getLabel(Context context) {
         return context.getString(R.string.system_0_20);
      }
   },
   S_0_30 {
      @Override
      public String getLabel(Context context) {
         return context.getString(R.string.system_0_30);
      }
   },
   S_0_100 {
      @Override
      public String getLabel(Context context) {
         return context.getString(R.string.system_0_100);
      }
   },
   S_0_6 {
      @Override
      public String getLabel(Context context) {
         return context.getString(R.string.system_0_6);
      }
   },
   S_A_F {
      @Override
      public String getLabel(Context context) {
         return context.getString(R.string.system_a_f);
      }
   };

   GradeScale() {
   }

   abstract public String getLabel(Context context);

   /**
    * Returns 31 for any numeric scale while UniversityManager reports thirty-point Italy, whatever
    * the label says. Otherwise it takes the integer after " - ", so a label "0 - 20" gives 20, and
    * a label without that separator throws.
    */
   public int getMaxGrade(Context context) {
      if (this == S_A_F)
         return -1;
      else {
         // Special case: the maximum grade is 31
         if (UniversityManager.getInstance().isThirtyPointItaly()) {
            return 31;
         }
         return Integer.parseInt(getLabel(context).split(" - ")[1]);
      }
   }

   /**
    * Takes the integer before " - ", e.g. 0 from "0 - 20"; the thirty-point case does not apply
    * here.
    */
   public int getMinGrade(Context context) {
      if (this == S_A_F)
         return -1;
      else
         return Integer.parseInt(getLabel(context).split(" - ")[0]);
   }

   /**
    * Returns null when no label resolved with this context matches.
    */
   public static GradeScale fromLabel(String label, Context context) {
      for (GradeScale type : values()) {
         if (type.getLabel(context).equals(label)) {
            return type;
         }
      }
      return null;
   }
}
