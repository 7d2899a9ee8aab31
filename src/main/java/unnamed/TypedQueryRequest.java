package unnamed;

import android.os.Bundle;

public class TypedQueryRequest extends BaseQueryRequest
{
    /**
     * Create a new TypedQueryRequest object.
     *
     * @param type               The request type. Must not be empty.
     * @param candidateQueryData The candidate query data Bundle.
     * @param callback           The callback passed on to the base request.
     * @throws IllegalArgumentException If type is empty.
     */
    public TypedQueryRequest(String type, Bundle candidateQueryData, QueryCallback callback)
    {
        super(type, candidateQueryData, callback);
        if (type.length() <= 0)
        {
            throw new IllegalArgumentException("type should not be empty");
        }
    }
}
