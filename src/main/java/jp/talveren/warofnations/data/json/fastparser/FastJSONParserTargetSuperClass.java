package jp.talveren.warofnations.data.json.fastparser;

/**
 * Default target whose handlers report every callback as unexpected through reportError, which
 * only logs. A subclass overrides the callbacks it expects; other input is logged and skipped, not
 * thrown. beginValue and endValue do nothing.
 */
public class FastJSONParserTargetSuperClass implements FastJSONParserTargetInterface {

	@Override
	public void onArrayValue(String s, int valueStart, int valueEnd) {
		FastJSONParser.reportError(s, valueStart,  "Not expecting an array value");
	}

	@Override
	public void onObjectValue(String s, int valueStart, int valueEnd) {
		FastJSONParser.reportError(s, valueStart, "Not expecting an object value");
	}

	@Override
	public void onPrimitiveValue(String s, int valueStart, int valueEnd, FJPType type) {
		FastJSONParser.reportError(s, valueStart, "Not expecting a " + type + " value");
	}

	@Override
	public void onArrayMember(String s, int keyStart, int keyEnd, int valueStart, int valueEnd) {
		FastJSONParser.reportError(s, valueStart, "Not expecting an array member");
	}

	@Override
	public void onObjectMember(String s, int keyStart, int keyEnd, int valueStart, int valueEnd) {
		FastJSONParser.reportError(s, valueStart, "Not expecting an object member");
	}

	@Override
	public void onPrimitiveMember(String s, int keyStart, int keyEnd, int valueStart, int valueEnd, FJPType type) {
		FastJSONParser.reportError(s, valueStart, "Not expecting a " + type + " member");		
	}

	@Override
	public void beginValue() {
	}

	@Override
	public void endValue() {
	}
}
