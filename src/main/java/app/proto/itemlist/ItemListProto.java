/*
 * Protobuf-lite message whose only known field is a repeated embedded message, field 1, kept in
 * order together with the raw bytes of any unrecognised fields. Parsing runs through PARSER into
 * the private stream constructor, which builds a fresh list and freezes it in a finally block, so
 * even a failed parse yields a consistent partial message. The Builder shares list instances with
 * the messages it builds or merges from, using bit 0 of a bit field to mark when it holds a
 * private mutable copy. Messages are immutable once made, which lets the serialized size be cached
 * after its first computation.
 */
package app.proto.itemlist;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.ByteString;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

/**
 * Protobuf-lite message holding a repeated field 1 of CyraVelUserDaoImpl entries;
 * instances are built through Builder or parsed through PARSER.
 */
public final class ItemListProto extends kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite
        implements kotlin.reflect.jvm.internal.impl.protobuf.MessageLiteOrBuilder {

    /**
     * Always delegates to the stream constructor. It performs no initialization check, which is
     * left to the parse callers.
     */
    public static kotlin.reflect.jvm.internal.impl.protobuf.Parser<ItemListProto> PARSER =
            new kotlin.reflect.jvm.internal.impl.protobuf.AbstractParser<ItemListProto>() {
            @Override
            public ItemListProto parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new ItemListProto(input, extensionRegistry);
            }
        };

    /**
     * Created through the no-init constructor, then given the empty list by initFields.
     * Builder.mergeFrom compares by identity against this instance to skip merging it.
     */
    private static final ItemListProto DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new ItemListProto(true);
        DEFAULT_INSTANCE.initFields();
    }

    /**
     * -1 means not yet computed, and 1 means initialized.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Safe to cache because neither the item list nor the unknown bytes change after construction.
     */
    private int memoizedSerializedSize = -1;
    private List<CyraVelUserDaoImpl> items;
    /**
     * Bytes of fields the parser did not recognise, kept so that writeTo emits them again.
     */
    private final ByteString unknownFields;

    public static ItemListProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void initFields() {
        items = Collections.emptyList();
    }

    public static ItemListProto.Builder newBuilder() {
        return ItemListProto.Builder.create();
    }

    public static ItemListProto.Builder newBuilder(ItemListProto prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Computes and caches the size before writing; the returned value is not used.
        getSerializedSize();
        for (int i = 0; i < items.size(); i++) {
            // Each item is written as length-delimited field 1, in list order, and the unknown
            // bytes always follow all of the items.
            output.writeMessage(1, items.get(i));
        }
        output.writeRawBytes(unknownFields);
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // For example, two items whose computeMessageSize results are 5 and 4, plus 3 unknown
        // bytes, give 12, which is then cached.
        size = 0;
        for (int i = 0; i < items.size(); i++) {
            size += CodedOutputStream.computeMessageSize(1, items.get(i));
        }
        size += unknownFields.size();
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final boolean isInitialized() {
        // There are no required fields, so the first call caches 1 and returns true.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    public int getItemsCount() {
        return items.size();
    }

    /**
     * The returned list is either the shared empty list or an unmodifiable wrapper, so it cannot
     * be changed through this getter.
     */
    public List<CyraVelUserDaoImpl> getItemsList() {
        return items;
    }

    @Override
    public ItemListProto.Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public ItemListProto.Builder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Takes only the unknown fields from the builder. buildPartial assigns items right after this
     * constructor returns.
     */
    private ItemListProto(kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite.Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only for the default instance, and leaves items null until initFields runs.
     */
    private ItemListProto(boolean noInit) {
        this.unknownFields = ByteString.EMPTY;
    }

    private ItemListProto(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Sets the empty list first, so input with no field 1 ends up with zero items and not
        // null.
        initFields();

        // Bit 0 records that items was replaced by a new ArrayList during this parse.
        int mutable_bitField0_ = 0;
        ByteString.Output unknownFields =
                ByteString.newOutput();
        // Unrecognised fields are copied through this stream into the ByteString output, which
        // becomes unknownFields in the finally block.
        CodedOutputStream output = CodedOutputStream.newInstance(
                unknownFields, 1);

        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    // A zero tag signals the end of the input.
                    case 0:
                        done = true;
                        break;
                    default: {
                        // When this returns false the loop stops. Otherwise the field's bytes are
                        // copied into output.
                        if (!parseUnknownField(input, output, extensionRegistry,
                                tag)) {
                            done = true;
                        }
                        break;
                    }
                    // 10 is field number 1 shifted left by 3, OR wire type 2, which is the
                    // length-delimited type.
                    case 10: {
                        // Only the first occurrence swaps the shared empty list for a new
                        // ArrayList. For example, three tag-10 records produce one list with three
                        // items.
                        if ((mutable_bitField0_ & 0x00000001) != 0x00000001) {
                            items = new ArrayList<CyraVelUserDaoImpl>();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        items.add(input.readMessage(CyraVelUserDaoImpl.PARSER, extensionRegistry));
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly parsed message so that Builder.mergeFrom can still merge
            // whatever was read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on failure too, so an unfinished message is also frozen and carries its unknown
            // bytes.
            if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                items = Collections.unmodifiableList(items);
            }
            try {
                // Pushes buffered unknown bytes into the ByteString output before it is
                // snapshotted below.
                output.flush();
            } catch (IOException e) {

            } finally {
                this.unknownFields = unknownFields.toByteString();
            }
            makeExtensionsImmutable();
        }
    }

    @Override
    public kotlin.reflect.jvm.internal.impl.protobuf.Parser<ItemListProto> getParserForType() {
        return PARSER;
    }

    public static final class Builder extends
            kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite.Builder<ItemListProto, ItemListProto.Builder>
            implements kotlin.reflect.jvm.internal.impl.protobuf.MessageLiteOrBuilder {

        /**
         * Bit 0 set means items is a private ArrayList owned by this builder. Clear means the list
         * may be shared with a message and must be copied before any change.
         */
        private int bitField0;
        private List<CyraVelUserDaoImpl> items = Collections.emptyList();

        private static ItemListProto.Builder create() {
            return new ItemListProto.Builder();
        }

        /**
         * Copy-on-write: copies the current items once, then marks the copy as owned.
         */
        private void ensureItemsMutable() {
            if ((bitField0 & 0x00000001) != 0x00000001) {
                items = new ArrayList<CyraVelUserDaoImpl>(items);
                bitField0 |= 0x00000001;
            }
        }


        private Builder() {
            initBuilder();
        }

        private void initBuilder() {

        }

        @Override
        public ItemListProto build() {
            // isInitialized returns true in every path shown, so this check passes.
            ItemListProto result = buildPartial();
            if (!result.isInitialized()) {
                throw kotlin.reflect.jvm.internal.impl.protobuf.AbstractMessageLite.Builder
                        .newUninitializedMessageException(result);
            }
            return result;
        }

        public ItemListProto buildPartial() {
            ItemListProto result = new ItemListProto(this);

            // Wraps the list and clears ownership, so the next builder change copies it and leaves
            // the built message untouched.
            if ((bitField0 & 0x00000001) == 0x00000001) {
                items = Collections.unmodifiableList(items);
                bitField0 = (bitField0 & ~0x00000001);
            }
            // The built message and the builder now share the same unmodifiable list.
            result.items = items;
            return result;
        }

        @Override
        public ItemListProto.Builder clone() {
            // Merges a partial build into a fresh builder. The clone starts out sharing the list
            // and copies it on its first change.
            return create().mergeFrom(buildPartial());
        }

        @Override
        public ItemListProto.Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            ItemListProto parsedMessage = null;
            try {
                // Parses a complete new message, then merges it into this builder.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Whatever was read before the failure is still merged in the finally block before
                // the exception propagates.
                parsedMessage = (ItemListProto) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        @Override
        public ItemListProto.Builder mergeFrom(ItemListProto other) {
            // Identity check only: an equal but distinct empty message still goes through the
            // steps below.
            if (other == ItemListProto.getDefaultInstance()) return this;
            if (!other.items.isEmpty()) {
                // An empty builder takes the other list by reference with ownership cleared.
                // Otherwise it copies and appends, so builder items [a, b] merged with [c, d, e]
                // become [a, b, c, d, e].
                if (items.isEmpty()) {
                    items = other.items;
                    bitField0 = (bitField0 & ~0x00000001);
                } else {
                    ensureItemsMutable();
                    items.addAll(other.items);
                }
            }
            // The other message's unknown bytes are appended after the builder's own.
            setUnknownFields(getUnknownFields().concat(other.unknownFields));
            return this;
        }
    }

}
