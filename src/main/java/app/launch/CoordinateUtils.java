package app.launch;

import java.util.Random;

public final class CoordinateUtils {
  public static final CoordinateHelpers Companion = new CoordinateHelpers(null);

  public static final class CoordinateHelpers {
    public CoordinateHelpers(kotlin.jvm.internal.DefaultConstructorMarker marker) {
    }

    // Keeps at most seven digits after the decimal point
    public final String formatCoordinate(double d) {
      // Truncates rather than rounds: 12.345678912 becomes 12.3456789. Written out in full, never
      // in scientific notation, so 0.00012345678 becomes 0.0001234.
      String valueOf = java.math.BigDecimal.valueOf(d).toPlainString();
      int h = kotlin.text.StringsKt.indexOf(valueOf, ".", 0, false);
      String integerPart;
      if (h == -1) {
        integerPart = valueOf;
      } else {
        integerPart = valueOf.substring(0, h);
        i1.a_2.c(integerPart, "(this as java.lang.Strin…ing(startIndex, endIndex)");
      }
      String substring = valueOf;
      int h1 = kotlin.text.StringsKt.indexOf(valueOf, ".", 0, false);
      if (h1 != -1) {
        substring = valueOf.substring(h1 + 1, valueOf.length());
        i1.a_2.c(substring, "(this as java.lang.Strin…ing(startIndex, endIndex)");
      }
      if (substring.length() > 7) {
        substring = substring.substring(0, 7);
        i1.a_2.c(substring, "(this as java.lang.Strin…ing(startIndex, endIndex)");
      }
      return integerPart + "." + substring;
    }

    // Picks a random start angle, or turns the given one by π/12 either way
    public final double randomAngle(Double d) {
      if (d == null) {
        // Without an angle, the result is uniform between 0 and 2π radians.
        return new Random().nextDouble() * ((double) 2) * 3.141592653589793d;
      }
      int i = new Random().nextBoolean() ? -1 : 1;
      double doubleValue = (double) i;
      double doubleValue2 = d.doubleValue();
      // π/12 is 15 degrees, and its sign is chosen at random each call.
      double d2 = 0.2617993877991494d * doubleValue;
      // The result is never wrapped into 0 to 2π, so repeated turns can grow it without bound.
      return d2 + doubleValue2;
    }
  }
}
