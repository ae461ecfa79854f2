package com.fensaria.ark;

import android.content.Context;

import java.util.UUID;

public class PaymentUtil {
	public static Context m_context = null;
	
	/**
	 * Builds an order ID as a UUID derived from the hash codes of the
	 * arguments. Returns an empty string without a context or on failure.
	 */
	public static String getOrderID(String key, int value, String part1, String part2) {
		// Returns an empty string when no context is set.
		if(m_context == null)
			return "";
		
		try{
			// A null key throws here and makes the method return an empty string.
			long orderHashLow 	= key.hashCode();
			String valueText 	= String.valueOf(value);
			long orderHashHigh 	= orderHashLow;
			if(key != null && key.length() > 0)
			{
				// The sum of the four hashes is shifted into the upper 32 bits, leaving the lower
				// 32 bits zero. orderHashLow becomes the UUID's most significant half.
				orderHashHigh = (long)key.hashCode() + valueText.hashCode() + part1.hashCode() + part2.hashCode();
				orderHashHigh = orderHashHigh << 32;
			}
			
			UUID orderUUID = new UUID(orderHashLow, orderHashHigh);
			
			return orderUUID.toString();
		}
		catch(Exception ex){
			return "";
		}
	}
}
