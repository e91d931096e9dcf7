// Stand-in for Minecraft's MultiBufferSource: buffers are line recorders writing to one list.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.DoubleStream;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    // Stand-in helper: "1.5,64,-3", rounded to two decimals.
    static String coords(double... values) {
        return DoubleStream.of(values).mapToObj(value -> BigDecimal.valueOf(Math.round(value * 100.0D), 2).stripTrailingZeros().toPlainString())
                .collect(Collectors.joining(","));
    }

    class BufferSource implements MultiBufferSource {
        private final List<String> recorded = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            // Ignores the render type, so all buffers share one list; the game picks buffers by
            // render type.
            return this.recorded::add;
        }

        public List<String> recorded() {
            return this.recorded;
        }
    }
}
