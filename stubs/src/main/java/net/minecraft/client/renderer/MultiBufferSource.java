// Stand-in for Minecraft's MultiBufferSource: buffers are line recorders writing to one list.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.DoubleStream;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    // Stand-in helper: "1.5,64,-3" with at most two decimals.
    static String coords(double... values) {
        return DoubleStream.of(values)
                .mapToObj(value -> String.format(Locale.ROOT, "%.2f", Math.round(value * 100.0D) / 100.0D + 0.0D).replaceAll("\\.?0+$", ""))
                .collect(Collectors.joining(","));
    }

    class BufferSource implements MultiBufferSource {
        private final List<String> recorded = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return this.recorded::add;
        }

        public List<String> recorded() {
            return this.recorded;
        }
    }
}
