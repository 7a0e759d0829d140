/*
 * Translates a call-service type string, taken from CallServiceTypeEnum values, into a numeric
 * service id from CommonCode, with one lookup table each for native local calls, native
 * long-distance calls and international calls. A multi-party call is looked up under the
 * CALL_MANY_TYPE value concatenated with the base type value, so the same base type can resolve to
 * a different id when it is part of a multi-party call. The public sets group the resulting ids
 * into categories such as incoming, outgoing and transfer, so callers can test which group an id
 * belongs to. All tables and sets are filled once by the static block when the class is loaded.
 * After that, the three getters only read them and return -1 for any type they cannot map.
 */
package com.e9.common.constant;

import com.e9.common.enums.CallServiceTypeEnum;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 说明 服务Id
 * 
 */
public class ServiceId
{
    /**
     * Used only by the three getters, to report a type string that has no entry in the table being
     * searched.
     */
    private static final Logger             log                        = LoggerFactory.getLogger(ServiceId.class);

    /**
     * Native local-call table, read by getNatCityId. Keys are either a plain type value or
     * CALL_MANY_TYPE plus a type value.
     */
    private static final Map<String, Long>  nativeServiceCityMap       = new HashMap<String, Long>();

    /**
     * Native long-distance table, read by getNatRemoteId. It has the same key shapes as the local
     * table but mostly yields the remote ids.
     */
    private static final Map<String, Long>  nativeServiceRemoteMap     = new HashMap<String, Long>();

    /**
     * International table, read by getIntId. Unlike the two native tables, it also has an entry
     * for the bare CALL_MANY_TYPE value.
     */
    private static final Map<String, Long>  internationalServiceMap    = new HashMap<String, Long>();

    /**
     * Ids treated as native incoming calls; callers test an id from the getters against it with
     * contains.
     */
    public static final Set<Long>           nativeCallInSet            = new HashSet<Long>();

    /**
     * Ids counted as native local outgoing. Besides plain call-out it includes the multi-party,
     * oral-message, call-in-transfer and extension ids.
     */
    public static final Set<Long>           nativeCallCityOutSet       = new HashSet<Long>();

    /**
     * Ids counted as native long-distance outgoing: the remote multi-party, oral-message and
     * call-out ids.
     */
    public static final Set<Long>           nativeCallRemoteOutSet     = new HashSet<Long>();

    /**
     * Native transfer ids only. callTransferSet below holds these plus the international transfer
     * id.
     */
    public static final Set<Long>           nativeCallTransfer         = new HashSet<Long>();

    // 国际来电
    public static final Set<Long>           internationalCallInSet     = new HashSet<Long>();

    // 国际呼出
    public static final Set<Long>           internationalCallOutSet    = new HashSet<Long>();

    // 呼叫转移
    public static final Set<Long>           callTransferSet            = new HashSet<Long>();

    /**
     * Holds type strings, not ids, because each H variant maps to the same id as its plain
     * counterpart in every table.
     */
    public static final Set<String>         hideCallOut                = new HashSet<String>();

    /**
     * Runs once, at class initialization, before any getter or set read can happen. The JVM's
     * class-initialization guarantee makes these writes visible to every thread that later uses
     * the class, even though HashMap and HashSet are not synchronized.
     */
    static
    {
        // Agent and agent-H calls both resolve to the local transfer id, so
        // getNatCityId(CALL_AGENTH.getValue()) and getNatCityId(CALL_AGENT.getValue()) return the
        // same value.
        nativeServiceCityMap.put(CallServiceTypeEnum.CALL_AGENT.getValue(), CommonCode.SERVICEID_NATIVE_CALL_CITY_TRANSFER);
        nativeServiceCityMap.put(CallServiceTypeEnum.CALL_AGENTH.getValue(), CommonCode.SERVICEID_NATIVE_CALL_CITY_TRANSFER);
        nativeServiceCityMap.put(CallServiceTypeEnum.CALL_USER.getValue(), CommonCode.SERVICEID_NATIVE_CALL_CITY_OUT);
        nativeServiceCityMap.put(CallServiceTypeEnum.CALL_USERH.getValue(), CommonCode.SERVICEID_NATIVE_CALL_CITY_OUT);
        // Plain incoming calls and IVR_CALLER share the native incoming id, which is the same id
        // in the local and long-distance tables.
        nativeServiceCityMap.put(CallServiceTypeEnum.CALL_IN.getValue(), CommonCode.SERVICEID_NATIVE_CALL_IN);
        nativeServiceCityMap.put(CallServiceTypeEnum.IVR_CALLER.getValue(), CommonCode.SERVICEID_NATIVE_CALL_IN);
        // IVR_CALLED and IVR_CALL_IN resolve to the transfer id, not to the incoming id used for
        // IVR_CALLER.
        nativeServiceCityMap.put(CallServiceTypeEnum.IVR_CALLED.getValue(), CommonCode.SERVICEID_NATIVE_CALL_CITY_TRANSFER);
        nativeServiceCityMap.put(CallServiceTypeEnum.IVR_CALL_IN.getValue(), CommonCode.SERVICEID_NATIVE_CALL_CITY_TRANSFER);
        nativeServiceCityMap.put(CallServiceTypeEnum.IVR_CALL_OUT.getValue(), CommonCode.SERVICEID_NATIVE_CALL_CITY_OUT);
        nativeServiceCityMap.put(CallServiceTypeEnum.SEND_ORAL_MSG.getValue(), CommonCode.SERVICEID_NATIVE_SEND_CITY_ORAL);
        nativeServiceCityMap.put(CallServiceTypeEnum.SEND_ORAL_MSGH.getValue(), CommonCode.SERVICEID_NATIVE_SEND_CITY_ORAL);
        // Call-in transfer gets its own local id, which also appears in nativeCallCityOutSet.
        nativeServiceCityMap.put(CallServiceTypeEnum.CALL_IN_TRANSFER.getValue(),CommonCode.SERVICEID_NATIVE_CALL_CITY_CALLINTRANSFER);

        // 多方通话: 键为 CALL_MANY_TYPE 与通话类型拼接
        nativeServiceCityMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.CALL_AGENT.getValue()), CommonCode.SERVICEID_NATIVE_CALL_CITY_TRANSFER);
        // The key is a plain string concatenation. For example, CALL_MANY_TYPE value plus
        // CALL_USER value yields SERVICEID_NATIVE_CALL_CITY_MANY, whereas CALL_USER alone yields
        // SERVICEID_NATIVE_CALL_CITY_OUT.
        nativeServiceCityMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.CALL_AGENTH.getValue()), CommonCode.SERVICEID_NATIVE_CALL_CITY_TRANSFER);
        nativeServiceCityMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.CALL_USER.getValue()), CommonCode.SERVICEID_NATIVE_CALL_CITY_MANY);
        nativeServiceCityMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.CALL_USERH.getValue()), CommonCode.SERVICEID_NATIVE_CALL_CITY_MANY);
        // Inside a multi-party call, even the incoming and oral-message types resolve to the local
        // multi-party id. Only the agent types and call-in transfer keep their own ids.
        nativeServiceCityMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.CALL_IN.getValue()), CommonCode.SERVICEID_NATIVE_CALL_CITY_MANY);
        nativeServiceCityMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.IVR_CALLER.getValue()), CommonCode.SERVICEID_NATIVE_CALL_CITY_MANY);
        nativeServiceCityMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.IVR_CALLED.getValue()), CommonCode.SERVICEID_NATIVE_CALL_CITY_MANY);
        nativeServiceCityMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.IVR_CALL_IN.getValue()), CommonCode.SERVICEID_NATIVE_CALL_CITY_MANY);
        nativeServiceCityMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.IVR_CALL_OUT.getValue()), CommonCode.SERVICEID_NATIVE_CALL_CITY_MANY);
        nativeServiceCityMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.SEND_ORAL_MSG.getValue()), CommonCode.SERVICEID_NATIVE_CALL_CITY_MANY);
        nativeServiceCityMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.SEND_ORAL_MSGH.getValue()), CommonCode.SERVICEID_NATIVE_CALL_CITY_MANY);
        nativeServiceCityMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.CALL_IN_TRANSFER.getValue()), CommonCode.SERVICEID_NATIVE_CALL_CITY_CALLINTRANSFER);

        // Mirrors the local block, but agent, called and call-out types yield the REMOTE ids.
        // Incoming types keep SERVICEID_NATIVE_CALL_IN, so that id does not depend on scope.
        nativeServiceRemoteMap.put(CallServiceTypeEnum.CALL_AGENT.getValue(), CommonCode.SERVICEID_NATIVE_CALL_REMOTE_TRANSFER);
        nativeServiceRemoteMap.put(CallServiceTypeEnum.CALL_AGENTH.getValue(), CommonCode.SERVICEID_NATIVE_CALL_REMOTE_TRANSFER);
        nativeServiceRemoteMap.put(CallServiceTypeEnum.CALL_USER.getValue(), CommonCode.SERVICEID_NATIVE_CALL_REMOTE_OUT);
        nativeServiceRemoteMap.put(CallServiceTypeEnum.CALL_USERH.getValue(), CommonCode.SERVICEID_NATIVE_CALL_REMOTE_OUT);
        nativeServiceRemoteMap.put(CallServiceTypeEnum.CALL_IN.getValue(), CommonCode.SERVICEID_NATIVE_CALL_IN);
        nativeServiceRemoteMap.put(CallServiceTypeEnum.IVR_CALLER.getValue(), CommonCode.SERVICEID_NATIVE_CALL_IN);
        nativeServiceRemoteMap.put(CallServiceTypeEnum.IVR_CALLED.getValue(), CommonCode.SERVICEID_NATIVE_CALL_REMOTE_TRANSFER);
        nativeServiceRemoteMap.put(CallServiceTypeEnum.IVR_CALL_IN.getValue(), CommonCode.SERVICEID_NATIVE_CALL_REMOTE_TRANSFER);
        nativeServiceRemoteMap.put(CallServiceTypeEnum.IVR_CALL_OUT.getValue(), CommonCode.SERVICEID_NATIVE_CALL_REMOTE_OUT);
        nativeServiceRemoteMap.put(CallServiceTypeEnum.SEND_ORAL_MSG.getValue(), CommonCode.SERVICEID_NATIVE_SEND_REMOTE_ORAL);
        nativeServiceRemoteMap.put(CallServiceTypeEnum.SEND_ORAL_MSGH.getValue(), CommonCode.SERVICEID_NATIVE_SEND_REMOTE_ORAL);

        // Call-in transfer resolves to the CITY call-in-transfer id in this table too, so
        // getNatCityId and getNatRemoteId return the same id for it.
        nativeServiceRemoteMap.put(CallServiceTypeEnum.CALL_IN_TRANSFER.getValue(),CommonCode.SERVICEID_NATIVE_CALL_CITY_CALLINTRANSFER);

        nativeServiceRemoteMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.CALL_AGENT.getValue()), CommonCode.SERVICEID_NATIVE_CALL_REMOTE_TRANSFER);
        nativeServiceRemoteMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.CALL_AGENTH.getValue()), CommonCode.SERVICEID_NATIVE_CALL_REMOTE_TRANSFER);
        // The multi-party long-distance key for CALL_USER yields
        // SERVICEID_NATIVE_CALL_REMOTE_MANY, which nativeCallRemoteOutSet lists as outgoing.
        nativeServiceRemoteMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.CALL_USER.getValue()), CommonCode.SERVICEID_NATIVE_CALL_REMOTE_MANY);
        nativeServiceRemoteMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.CALL_USERH.getValue()), CommonCode.SERVICEID_NATIVE_CALL_REMOTE_MANY);
        nativeServiceRemoteMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.CALL_IN.getValue()), CommonCode.SERVICEID_NATIVE_CALL_REMOTE_MANY);
        nativeServiceRemoteMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.IVR_CALLER.getValue()), CommonCode.SERVICEID_NATIVE_CALL_REMOTE_MANY);
        nativeServiceRemoteMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.IVR_CALLED.getValue()), CommonCode.SERVICEID_NATIVE_CALL_REMOTE_MANY);
        nativeServiceRemoteMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.IVR_CALL_IN.getValue()), CommonCode.SERVICEID_NATIVE_CALL_REMOTE_MANY);
        nativeServiceRemoteMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.IVR_CALL_OUT.getValue()), CommonCode.SERVICEID_NATIVE_CALL_REMOTE_MANY);
        nativeServiceRemoteMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.SEND_ORAL_MSG.getValue()), CommonCode.SERVICEID_NATIVE_CALL_REMOTE_MANY);
        nativeServiceRemoteMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.SEND_ORAL_MSGH.getValue()), CommonCode.SERVICEID_NATIVE_CALL_REMOTE_MANY);
        nativeServiceRemoteMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.CALL_IN_TRANSFER.getValue()), CommonCode.SERVICEID_NATIVE_CALL_CITY_CALLINTRANSFER);
        // These two keys go into the local table only, after the long-distance block.
        // getNatRemoteId therefore finds no entry put for them and returns -1.
        nativeServiceCityMap.put(CallServiceTypeEnum.CALL_EXTENSION.getValue(), CommonCode.SERVICEID_NATIVE_CALL_OUT_EXTENSION);
        nativeServiceCityMap.put(CallServiceTypeEnum.CALL_VPMN_CALL_AGENT.getValue(), CommonCode.SERVICEID_NATIVE_CALL_TRANSFER_VPMN);
        // The international table has no local/long-distance split. Each type maps to one of the
        // international transfer, out, in or oral ids, following the same grouping as the native
        // tables.
        internationalServiceMap.put(CallServiceTypeEnum.CALL_AGENT.getValue(), CommonCode.SERVICEID_INTERNATIONAL_CALL_TRANSFER);
        internationalServiceMap.put(CallServiceTypeEnum.CALL_AGENTH.getValue(), CommonCode.SERVICEID_INTERNATIONAL_CALL_TRANSFER);
        internationalServiceMap.put(CallServiceTypeEnum.CALL_USER.getValue(), CommonCode.SERVICEID_INTERNATIONAL_CALL_OUT);
        internationalServiceMap.put(CallServiceTypeEnum.CALL_USERH.getValue(), CommonCode.SERVICEID_INTERNATIONAL_CALL_OUT);
        internationalServiceMap.put(CallServiceTypeEnum.CALL_IN.getValue(), CommonCode.SERVICEID_INTERNATIONAL_CALL_IN);
        internationalServiceMap.put(CallServiceTypeEnum.IVR_CALLER.getValue(), CommonCode.SERVICEID_INTERNATIONAL_CALL_IN);
        internationalServiceMap.put(CallServiceTypeEnum.IVR_CALLED.getValue(), CommonCode.SERVICEID_INTERNATIONAL_CALL_TRANSFER);
        internationalServiceMap.put(CallServiceTypeEnum.IVR_CALL_IN.getValue(), CommonCode.SERVICEID_INTERNATIONAL_CALL_TRANSFER);
        internationalServiceMap.put(CallServiceTypeEnum.IVR_CALL_OUT.getValue(), CommonCode.SERVICEID_INTERNATIONAL_CALL_OUT);
        internationalServiceMap.put(CallServiceTypeEnum.SEND_ORAL_MSG.getValue(), CommonCode.SERVICEID_INTERNATIONAL_SEND_ORAL);
        internationalServiceMap.put(CallServiceTypeEnum.SEND_ORAL_MSGH.getValue(), CommonCode.SERVICEID_INTERNATIONAL_SEND_ORAL);

        // Only this table has an entry for the bare CALL_MANY_TYPE value. A multi-party
        // international lookup therefore succeeds even with no base type appended.
        internationalServiceMap.put(CallServiceTypeEnum.CALL_MANY_TYPE.getValue(), CommonCode.SERVICEID_INTERNATIONAL_CALL_MANY);
        // Agent types inside a multi-party call keep the transfer id, while every other listed
        // multi-party key yields SERVICEID_INTERNATIONAL_CALL_MANY.
        internationalServiceMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.CALL_AGENT.getValue()), CommonCode.SERVICEID_INTERNATIONAL_CALL_TRANSFER);
        internationalServiceMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.CALL_AGENTH.getValue()), CommonCode.SERVICEID_INTERNATIONAL_CALL_TRANSFER);
        internationalServiceMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.CALL_USER.getValue()), CommonCode.SERVICEID_INTERNATIONAL_CALL_MANY);
        internationalServiceMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.CALL_USERH.getValue()), CommonCode.SERVICEID_INTERNATIONAL_CALL_MANY);
        internationalServiceMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.CALL_IN.getValue()), CommonCode.SERVICEID_INTERNATIONAL_CALL_MANY);
        internationalServiceMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.IVR_CALLER.getValue()), CommonCode.SERVICEID_INTERNATIONAL_CALL_MANY);
        internationalServiceMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.IVR_CALLED.getValue()), CommonCode.SERVICEID_INTERNATIONAL_CALL_MANY);
        internationalServiceMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.IVR_CALL_IN.getValue()), CommonCode.SERVICEID_INTERNATIONAL_CALL_MANY);
        internationalServiceMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.IVR_CALL_OUT.getValue()), CommonCode.SERVICEID_INTERNATIONAL_CALL_MANY);
        internationalServiceMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.SEND_ORAL_MSG.getValue()), CommonCode.SERVICEID_INTERNATIONAL_CALL_MANY);
        internationalServiceMap.put((CallServiceTypeEnum.CALL_MANY_TYPE.getValue() + CallServiceTypeEnum.SEND_ORAL_MSGH.getValue()), CommonCode.SERVICEID_INTERNATIONAL_CALL_MANY);

        // Incoming membership covers the plain incoming id and the extension incoming id.
        nativeCallInSet.add(CommonCode.SERVICEID_NATIVE_CALL_IN);
        nativeCallInSet.add(CommonCode.SERVICEID_NATIVE_CALL_IN_EXTENSION);

        // The outgoing sets are filled in mixed order. The ids in each set are what matters, since
        // a HashSet keeps no insertion order.
        nativeCallCityOutSet.add(CommonCode.SERVICEID_NATIVE_CALL_CITY_MANY);
        nativeCallRemoteOutSet.add(CommonCode.SERVICEID_NATIVE_CALL_REMOTE_MANY);
        nativeCallCityOutSet.add(CommonCode.SERVICEID_NATIVE_SEND_CITY_ORAL);
        nativeCallCityOutSet.add(CommonCode.SERVICEID_NATIVE_CALL_CITY_CALLINTRANSFER);
        nativeCallRemoteOutSet.add(CommonCode.SERVICEID_NATIVE_SEND_REMOTE_ORAL);
        nativeCallCityOutSet.add(CommonCode.SERVICEID_NATIVE_CALL_OUT_EXTENSION);
        nativeCallCityOutSet.add(CommonCode.SERVICEID_NATIVE_CALL_CITY_OUT);

        nativeCallRemoteOutSet.add(CommonCode.SERVICEID_NATIVE_CALL_REMOTE_OUT);

        /**
         * 呼转的呼叫类型
         */
        nativeCallTransfer.add(CommonCode.SERVICEID_NATIVE_CALL_CITY_TRANSFER);
        // Repeated adds of an id already present leave the set unchanged, because HashSet.add
        // ignores duplicates.
        nativeCallTransfer.add(CommonCode.SERVICEID_NATIVE_CALL_REMOTE_TRANSFER);
        nativeCallTransfer.add(CommonCode.SERVICEID_NATIVE_CALL_TRANSFER_VPMN);
        nativeCallTransfer.add(CommonCode.SERVICEID_NATIVE_CALL_TRANSFER_EXTENSION);
        nativeCallTransfer.add(CommonCode.SERVICEID_NATIVE_CALL_TRANSFER_VPMN);
        // 国际来电
        internationalCallInSet.add(CommonCode.SERVICEID_INTERNATIONAL_CALL_IN);
        // 国际呼出
        internationalCallOutSet.add(CommonCode.SERVICEID_INTERNATIONAL_CALL_MANY);
        // International transfer and oral ids are counted as outgoing here, so a transfer id is
        // both in this set and in callTransferSet.
        internationalCallOutSet.add(CommonCode.SERVICEID_INTERNATIONAL_CALL_OUT);
        internationalCallOutSet.add(CommonCode.SERVICEID_INTERNATIONAL_CALL_TRANSFER);
        internationalCallOutSet.add(CommonCode.SERVICEID_INTERNATIONAL_SEND_ORAL);
        // 呼叫转移
        callTransferSet.add(CommonCode.SERVICEID_NATIVE_CALL_CITY_TRANSFER);
        // Spans both scopes, so a caller needs only one contains check to spot any transfer,
        // native or international.
        callTransferSet.add(CommonCode.SERVICEID_NATIVE_CALL_REMOTE_TRANSFER);
        callTransferSet.add(CommonCode.SERVICEID_NATIVE_CALL_TRANSFER_EXTENSION);
        callTransferSet.add(CommonCode.SERVICEID_NATIVE_CALL_TRANSFER_EXTENSION);
        callTransferSet.add(CommonCode.SERVICEID_INTERNATIONAL_CALL_TRANSFER);
        callTransferSet.add(CommonCode.SERVICEID_NATIVE_CALL_TRANSFER_VPMN);

        // A caller can test the original type string against this set to tell H variants apart,
        // because the id produced by the tables is the same as for the plain type.
        hideCallOut.add(CallServiceTypeEnum.CALL_AGENTH.getValue());
        hideCallOut.add(CallServiceTypeEnum.CALL_USERH.getValue());
        hideCallOut.add(CallServiceTypeEnum.SEND_ORAL_MSGH.getValue());
    }

    /**
     * Returns the native local-call id for a type string or multi-party key, or -1 with an error
     * log when the table has no entry. A null clientType also yields -1, since HashMap.get(null)
     * finds no null key here.
     */
    public static long getNatCityId(String clientType)
    {
        // clientType must match a key exactly; for a multi-party call the caller must pass
        // CALL_MANY_TYPE value plus the base type value as one string.
        Long id = nativeServiceCityMap.get(clientType);
        // A null here means the key is absent from the table; the method reports it and falls back
        // instead of throwing.
        if (id == null)
        {
            // -1 is the sentinel for an unmapped type, so callers should check for it before using
            // the id or testing it against the sets.
            long unknow = -1;
            log.error("获取国内市话通话服务类型出错.通话类型 :" + clientType);

            id = unknow;
        }
        // id is non-null at this point, so auto-unboxing to the primitive return type cannot
        // throw.
        return id;
    }

    /**
     * Same lookup and -1 fallback as getNatCityId, but against the long-distance table. For
     * example, a CALL_USER value yields SERVICEID_NATIVE_CALL_REMOTE_OUT instead of the local out
     * id.
     */
    public static long getNatRemoteId(String clientType)
    {
        Long id = nativeServiceRemoteMap.get(clientType);

        if (id == null)
        {
            long unknow = -1;
            log.error("获取国内长途通话服务类型出错.通话类型 :" + clientType);

            id = unknow;
        }
        return id;
    }

    /**
     * Same lookup and -1 fallback against the international table. This is the only getter for
     * which the bare CALL_MANY_TYPE value resolves, to SERVICEID_INTERNATIONAL_CALL_MANY.
     */
    public static long getIntId(String clientType)
    {
        Long id = internationalServiceMap.get(clientType);

        if (id == null)
        {
            long unknow = -1;
            log.error("获取国际通话服务类型出错.通话类型 :" + clientType);

            id = unknow;
        }
        return id;
    }

}
