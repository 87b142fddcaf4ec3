/*
 * Static, stateless helpers that convert values: a CLOB to a string, a delimited string to a list,
 * a flag string to a Boolean, a Calendar to pattern-formatted text, and a string list to
 * lower-cased unique entries.
 */
package com.galdedex.emailnotifier.UTIL;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.SQLException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

public class CommonUtils
{
	
	/**
	 * Each line read gains a trailing "\n", even the last, and a null CLOB gives an empty string.
	 */
	public static String clobToString(Clob data) throws SQLException, IOException
	{ 
	    StringBuilder sb = new StringBuilder();
	    if(data != null) 
	    {
		    Reader reader = data.getCharacterStream();
		    BufferedReader br = new BufferedReader(reader);

		    String line;
		    while(null != (line = br.readLine())) 
		    {
		        sb.append(line).append("\n");
		    }
		    br.close();
	    }
	    
	    return sb.toString();
	}

	public static ArrayList<String> stringToArraylist(String delimitedstring, String delimiter)
	{
		ArrayList<String> stringlist = new ArrayList<String>();
		
		if(delimitedstring != null && !delimitedstring.trim().isEmpty())
		{
			// The delimiter is a regular expression, so "|" must be passed as "\\|", and trailing
			// empty items are dropped.
			String[] temp = delimitedstring.split(delimiter);
		
			for(String s: temp)
				stringlist.add(s);
		}
		return stringlist;
	}

	public static Boolean charToBoolean(String charstring)
	{
		if(charstring == null)
			return false;
		
		charstring = charstring.trim();
		charstring = charstring.toUpperCase();
		
		// After trimming, only the first letter counts: " true" and "T" give true, while "Y", ""
		// and null give false.
		if(charstring.startsWith("T"))
			return true;
		else
			return false;
	}

	public static String formatTimeWithPattern(Calendar givendate,
			String pattern)
	{
		Calendar userDateTime = Calendar.getInstance();
		userDateTime.setTimeInMillis(givendate.getTimeInMillis());
		
		Format formatter = new SimpleDateFormat(pattern);
		
		return formatter.format(userDateTime.getTime());
	}

	public static ArrayList<String> removeDuplicates(ArrayList<String> list)
	{
	    // Create a new HashSet
	     HashSet<String> h = new HashSet<String>();
	    // Add the lower-cased ArrayList entries to the HashSet
	     for(String s: list)
	    	 h.add(s.toLowerCase());
	    // Clear the list before copying back the unique values
	    list.clear();
	    // Add the HashSet back to the ArrayList
	    list.addAll(h);
	    // The list is changed in place and returned, and its order follows the HashSet, not the
	    // input.
	    return list;
	}
}
