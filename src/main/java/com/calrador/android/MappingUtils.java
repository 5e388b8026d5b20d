package com.calrador.android;

import com.calrador.android.model.PaymentsMappingAPIResponse.PaymentsMapping;

/**
 * Reads the card entries of a payment mapping. Each entry is "name|code|postUrl"; entry 0 is the
 * heading, so list row n is entry n + 1.
 */
public final class MappingUtils {

	/** Code of an entry that has none; selecting it does nothing. */
	static final String NO_CODE = "NULL";

	private MappingUtils() {
	}

	public static String[] getCardNames(String[] mappings) {
		if (mappings == null || mappings.length < 2) {
			return new String[0];
		}
		String[] names = new String[mappings.length - 1];
		for (int i = 1; i < mappings.length; i++) {
			names[i - 1] = field(mappings[i], 0);
		}
		return names;
	}

	public static String getCardCode(String[] mappings, int index) {
		return field(mappings[index], 1);
	}

	public static String getPostUrl(String[] mappings, int index) {
		return field(mappings[index], 2);
	}

	/**
	 * The merchant id for an amount: the first "maxAmount|merchantId" entry of the current mapping
	 * whose maximum covers it, else the merchant's own id.
	 */
	public static String getMerchantId(String amount) {
		PaymentsMapping mapping = PaymentMappingCache.getCurrentMapping();
		if (mapping != null && mapping.getMerchantMappings() != null) {
			try {
				double value = Double.parseDouble(amount);
				for (String entry : mapping.getMerchantMappings()) {
					if (value <= Double.parseDouble(field(entry, 0))) {
						return field(entry, 1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return CalraDorRequestHandler.mid;
	}

	static String field(String entry, int position) {
		String[] parts = entry == null ? new String[0] : entry.split("\\|");
		return position < parts.length ? parts[position] : NO_CODE;
	}
}
