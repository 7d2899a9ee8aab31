package jp.talveren.warofnations.data.json.fastparser;

/**
 * Callbacks for FastJSONParser. All indices point into s and values stay raw text: strings keep
 * their escapes (FastJSONParser.unescape decodes them), and object or array ranges include their
 * brackets, so they can be passed back to the parser. beginValue and endValue wrap each parse
 * call.
 */
public interface FastJSONParserTargetInterface {
	/** Enumerated primitive types */
	public enum FJPType {
		FJPType_null,
		FJPType_boolean,
		FJPType_number,
		FJPType_string
	}
	
	/** Called when a value primitive type is found
	 * 
	 * @param s	the JSON text string
	 * @param valueStart  first character of the primitive value (after the open quote for strings)
	 * @param valueEnd	index after the last character of the primitive value
	 * @param fjpType FJPType_null, FJPType_boolean, FJPType_number, or FJPType_string
	 */
	void onPrimitiveValue(String s, int valueStart, int valueEnd, FJPType fjpType);
	
	/** Called when a value object type is found
	 * 
	 * @param s	the JSON text string
	 * @param valueStart  first character of the object value
	 * @param valueEnd	index after the last character of the object value
	 */
	void onObjectValue(String s, int valueStart, int valueEnd);
	
	/** Called when a value array type is found
	 * 
	 * @param s	the JSON text string
	 * @param valueStart  first character of the array value
	 * @param valueEnd	index after the last character of the array value
	 */
	void onArrayValue(String s, int valueStart, int valueEnd);
	
	/** Called when a member primitive type is found
	 * 
	 * @param s	the JSON text string
	 * @param keyStart  first character of the member key (after open quote)
	 * @param keyEnd	index of the close quote of the member key
	 * @param valueStart  first character of the primitive value (after the open quote for strings)
	 * @param valueEnd	index after the last character of the primitive value
	 * @param fjpType FJPType_null, FJPType_boolean, FJPType_number, or FJPType_string
	 */
	void onPrimitiveMember(String s, int keyStart, int keyEnd, int valueStart, int valueEnd, FJPType fjpType);

	/** Called when a member object type is found
	 * 
	 * @param s	the JSON text string
	 * @param keyStart  first character of the member key (after open quote)
	 * @param keyEnd	index of the close quote of the member key
	 * @param valueStart  first character of the object value
	 * @param valueEnd	index after the last character of the object value
	 */
	void onObjectMember(String s, int keyStart, int keyEnd, int valueStart, int valueEnd);
	
	/** Called when a member array type is found
	 * 
	 * @param s	the JSON text string
	 * @param keyStart  first character of the member key (after open quote)
	 * @param keyEnd	index of the close quote of the member key
	 * @param valueStart  first character of the array value
	 * @param valueEnd	index after the last character of the array value
	 */
	void onArrayMember(String s, int keyStart, int keyEnd, int valueStart, int valueEnd);

	
	/** Called when the parser starts a value, an array or an object */
	void beginValue();
	/** Called when the parser leaves the value, array or object */
	void endValue();
}
