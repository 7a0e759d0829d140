package com.e9.protocol.constants;

/**
 * Each noted index is the constant's ordinal, so inserting or reordering constants shifts the
 * index of every later constant.
 */
public enum McuDataType
{
    BYTE,/** index is 0 */
    SHORT,/** index is 1 */
    INTEGER,/** index is 2 */
    LONG,/** index is 3 */
    FIXED_LENGTH_STRING,/** index is 4 */
    VAR_LENGTH_STRING /** index is 5 */
}
