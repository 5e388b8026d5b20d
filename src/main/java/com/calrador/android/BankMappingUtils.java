package com.calrador.android;

/**
 * Reads the netbanking entries of a payment mapping, in the same "name|code|postUrl" form as the
 * card entries: entry 0 is the heading and picker row n is entry n + 1.
 */
public final class BankMappingUtils {

	private BankMappingUtils() {
	}

	public static String[] getBankNames(String[] mappings) {
		if (mappings == null || mappings.length < 2) {
			return new String[0];
		}
		String[] names = new String[mappings.length - 1];
		for (int i = 1; i < mappings.length; i++) {
			names[i - 1] = MappingUtils.field(mappings[i], 0);
		}
		return names;
	}

	/**
	 * The picker row of the bank whose code is bankEntry, or -1 when no bank has it.
	 */
	public static int findBankIndex(String[] mappings, String bankEntry) {
		if (mappings != null && !PaymentUiHelper.isBlank(bankEntry)) {
			for (int i = 1; i < mappings.length; i++) {
				if (bankEntry.equals(MappingUtils.field(mappings[i], 1))) {
					return i - 1;
				}
			}
		}
		return -1;
	}

	public static String getBankEntry(String[] mappings, int index) {
		return MappingUtils.field(mappings[index], 1);
	}

	public static String getBankPostUrl(String[] mappings, int index) {
		return MappingUtils.field(mappings[index], 2);
	}
}
