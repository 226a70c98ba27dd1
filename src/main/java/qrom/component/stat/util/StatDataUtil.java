/*
 * Converts between big-endian byte arrays and int, long and short values, formats and parses dates
 * with shared SimpleDateFormat instances in the default time zone, and creates directories.
 */
package qrom.component.stat.util;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class StatDataUtil
{
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd-hh:mm:ss");

    public static int bytesToInt(byte bytes[])
    {
        int i = 0;

        for (int j = 0; j < 4; j++)
        {
            // Each step shifts in the next byte, most significant first, and masking with 0xff
            // stops sign extension, so {0, 0, 1, -1} gives 511. Only the first four bytes are
            // read.
            i = i << 8 | bytes[j] & 0xff;
        }

        return i;
    }

    /**
     * Returns the date in seconds since the epoch, or -1 if it cannot be parsed.
     */
    public static long parseDate(String dateStr)
    {
        long l = -1L;

        try
        {
            Date date = dateFormat.parse(dateStr);
            if (date == null) return -1L;

            // Parses the year-month-day pattern as local midnight and turns milliseconds into
            // whole seconds; a parse error is printed and yields -1.
            return date.getTime() / 1000L;
        }
        catch (ParseException e)
        {
           e.printStackTrace();
        }

        return l;
    }

    public static long bytesToLong(byte bytes[])
    {
        long l = 0L;

        for (int i = 0; i < 8; i++)
        {
            l = l << 8 | bytes[i] & 0xffL;
        }

        return l;
    }

    /**
     * Takes milliseconds, unlike parseDate's seconds, so a parseDate result must be multiplied by
     * 1000 before it is formatted back.
     */
    public static String formatDate(long l)
    {
       return dateFormat.format(l);
    }

    public static short bytesToShort(byte bytes[])
    {
        short word = 0;

        for (int i = 0; i < 2; i++)
        {
            // The cast after each step keeps the value in 16 bits, so {1, 2} gives 258.
            word = (short)(word << 8 | bytes[i] & 0xff);
        }

        return word;
    }

    public static void ensureDirectory(String dir)
    {
        File f = new File(dir);
        if (f.exists()) return;
        // mkdirs also creates any missing parents; its result is not checked.
        f.mkdirs();
    }

    public static byte[] intToBytes(int i)
    {
        byte bytes[] = new byte[4];

        for(int j = 0; j < 4; j++)
        {
            // Because + binds tighter than <<, the shift is 24, 16, 8, 0 for j = 0..3, so 258
            // becomes {0, 0, 1, 2}.
            int k = 32 - (j + 1 << 3);
            bytes[j] = (byte)(i >> k);
        }
        return bytes;
    }

    public static byte[] longToBytes(long l)
    {
       byte bytes[] = new byte[8];

       for(int i = 0; i < 8; i++)
       {
          // Shifts run from 56 down to 0, putting the most significant byte first, the reverse of
          // bytesToLong.
          int j = 64 - (i + 1 << 3);
          bytes[i] = (byte)(int)((l >> j) & 0xffL);
      }

      return bytes;
    }

    public static byte[] shortToBytes(short word)
    {
        byte bytes[] = new byte[2];
        for (int i = 0; i < 2; i++)
        {
            // Shifts 8 then 0, so 258 becomes {1, 2}, the reverse of bytesToShort.
            int j = 16 - (i + 1 << 3);
            bytes[i] = (byte)(word >> j);
        }

        return bytes;
    }

    public static String formatDateTime(long l)
    {
       return dateTimeFormat.format(l);
    }
}
