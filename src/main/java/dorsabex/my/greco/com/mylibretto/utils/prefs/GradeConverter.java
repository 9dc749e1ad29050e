/*
 * Rescales the stored Exam results when the grading scale changes. convertGrades reads the largest
 * grade of both scales, then walks the exams returned by SugarRecord.find and rewrites each
 * non-empty result. Numeric results go to numeric by proportion, letters go to numbers through a
 * fixed percent per letter, and numbers go to letters through percent bands. Because a scale's
 * maximum depends on UniversityManager state, the target university and scale are made active only
 * while the target maximum is read.
 */
package dorsabex.my.greco.com.mylibretto.utils.prefs;

import android.content.Context;

import com.orm.SugarRecord;

import java.util.List;

import dorsabex.my.greco.com.mylibretto.models.Exam;
import dorsabex.my.greco.com.mylibretto.models.UniversityModel;

public class GradeConverter {

   /**
    * Maps an integer percent string to a letter band, e.g. "80" gives A-; values under 50 or above
    * 100 fall to F, and non-numeric input throws NumberFormatException.
    */
   private static String convertPercentToLetter(String grade) {
      String letterGrade;

      float gradeFloat = Float.parseFloat(grade);
      if (gradeFloat >= 90 && gradeFloat <= 100) {
         letterGrade = "A+";
      } else if (gradeFloat >= 85 && gradeFloat <= 89) {
         letterGrade = "A";
      } else if (gradeFloat >= 80 && gradeFloat <= 84) {
         letterGrade = "A-";
      } else if (gradeFloat >= 77 && gradeFloat <= 79) {
         letterGrade = "B+";
      } else if (gradeFloat >= 73 && gradeFloat <= 76) {
         letterGrade = "B";
      } else if (gradeFloat >= 70 && gradeFloat <= 72) {
         letterGrade = "B-";
      } else if (gradeFloat >= 65 && gradeFloat <= 69) {
         letterGrade = "C+";
      } else if (gradeFloat >= 62 && gradeFloat <= 64) {
         letterGrade = "C";
      } else if (gradeFloat >= 59 && gradeFloat <= 61) {
         letterGrade = "C-";
      } else if (gradeFloat >= 55 && gradeFloat <= 58) {
         letterGrade = "D+";
      } else if (gradeFloat >= 52 && gradeFloat <= 54) {
         letterGrade = "D";
      } else if (gradeFloat >= 50 && gradeFloat <= 51) {
         letterGrade = "D-";
      } else {
         letterGrade = "F";
      }

      return letterGrade;
   }

   /**
    * Returns a percent inside each letter's band, e.g. "B" gives "75"; an unknown letter gives
    * "0".
    */
   private static String convertLetterToPercent(String grade) {

      String percentGrade = "0";

      if (grade.equals("A+")) {
         percentGrade = "95";
      } else if (grade.equals("A")) {
         percentGrade = "87";
      } else if (grade.equals("A-")) {
         percentGrade = "82";
      } else if (grade.equals("B+")) {
         percentGrade = "77";
      } else if (grade.equals("B")) {
         percentGrade = "75";
      } else if (grade.equals("B-")) {
         percentGrade = "72";
      } else if (grade.equals("C+")) {
         percentGrade = "67";
      } else if (grade.equals("C")) {
         percentGrade = "64";
      } else if (grade.equals("C-")) {
         percentGrade = "61";
      } else if (grade.equals("D+")) {
         percentGrade = "57";
      } else if (grade.equals("D")) {
         percentGrade = "53";
      } else if (grade.equals("D-")) {
         percentGrade = "51";
      }
      return percentGrade;
   }

   public static void convertGrades(Context context, GradeScale from, GradeScale to, UniversityModel universityModel) {
      // Read before the temporary switch below, so it reflects the current university and scale.
      int maxFrom = from.getMaxGrade(context);
      UniversityModel main = UniversityManager.getInstance().getMainUniversity();
      if (universityModel != null)
         UniversityManager.getInstance().saveMainUniversity(universityModel);
      // getMaxGrade consults UniversityManager, so the target scale must be active while maxTo is
      // read; the two calls after it restore the source scale and the saved main university.
      UniversityManager.getInstance().setGradeSystem(to);
      int maxTo = to.getMaxGrade(context);
      UniversityManager.getInstance().setGradeSystem(from);
      UniversityManager.getInstance().saveMainUniversity(main);

      // Numeric to numeric keeps the proportion and truncates: 28 with a maximum of 30 going to a
      // maximum of 10 is 28 * 10 / 30 = 9.33, stored as "9".
      if (from != GradeScale.S_A_F && to != GradeScale.S_A_F) {
         List<Exam> exams = SugarRecord.find(Exam.class, "");
         for (Exam exam : exams) {
            String result = exam.getResult();
            if (!result.isEmpty()) {
               exam.setResult(String.valueOf((int) (Float.parseFloat(result) * maxTo / maxFrom)));
            }
            // Exams with an empty result are still saved, unchanged.
            exam.save();
         }
      } else {
         // Convert to / from percent
         if (from == GradeScale.S_A_F) {
            List<Exam> exams = SugarRecord.find(Exam.class, "");
            for (Exam exam : exams) {
               String result = exam.getResult();
               if (!result.isEmpty()) {
                  // Example: "B" becomes "75", and with a target maximum of 10 that is 75 * 10 /
                  // 100 = 7.5, stored as "7".
                  result = convertLetterToPercent(result);  // Letter to percent first, then percent to out
                  exam.setResult(String.valueOf((int) (Float.parseFloat(result) * maxTo / 100)));
               }
               exam.save();
            }
         } else {
            List<Exam> exams = SugarRecord.find(Exam.class, "");
            for (Exam exam : exams) {
               String result = exam.getResult();
               if (!result.isEmpty()) {
                  // Example: 24 with a source maximum of 30 gives 24 * 100 / 30 = 80, which maps
                  // to "A-".
                  result = String.valueOf((int) (Float.parseFloat(result) * 100 / maxFrom)); // Percent based
                  result = convertPercentToLetter(result);
                  exam.setResult(result);
               }
               exam.save();
            }
         }
      }
   }

}
