/*
 * Builds a settings screen whose scrolling list holds header rows, on/off buttons, value-cycling
 * buttons and integer sliders, each tied to a Config field through a small callback. m_7856_ fills
 * the list in display order through addToggleButton, addSlider and addCycleButton, which forward
 * to OptionsList, and OptionsList wraps each control in its own Entry subclass. Each control
 * writes its new value into Config as soon as it changes, so m_7379_ only has to call
 * Config.saveRuntimeValues and then hand the parent screen back to f_96541_. Enum settings are
 * edited as their constant names and turned back into constants with valueOf.
 */
package com.norbebex.timberjack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class TimberjackConfigScreen extends Screen {
   /**
    * The screen that m_7379_ passes back to f_96541_ when this one closes.
    */
   private final Screen parent;
   private OptionsList optionsList;
   /**
    * Layout sizes in pixels: a list row is BUTTON_HEIGHT + PADDING = 28 tall, so each 20-pixel
    * control is followed by an 8-pixel gap.
    */
   private static final int BUTTON_HEIGHT = 20;
   private static final int BUTTON_WIDTH = 250;
   private static final int PADDING = 8;
   private static final int TITLE_HEIGHT = 20;

   public TimberjackConfigScreen(Screen parent) {
      super(Component.m_237115_("timberjack.config.title"));
      this.parent = parent;
   }

   protected void m_7856_() {
      super.m_7856_();
      // The list runs from y 28 down to height minus 32. With a height of 240 that is 28 to 208,
      // which leaves room below for the Done button at 240 - 20 - 8 = 212, ending at 232.
      this.optionsList = new OptionsList(this.f_96541_, this.f_96543_, this.f_96544_, 28, this.f_96544_ - 32);
      this.m_7787_(this.optionsList);
      // Rows appear in the order they are added below, and headers are text-only rows placed
      // between groups.
      this.optionsList.addHeader(Component.m_237115_("timberjack.config.section.tree_behavior"));
      // Each cycle row starts at the current constant's name and gets the full name list from
      // enumNames, so valueOf in the callback only ever receives one of that enum's own constant
      // names.
      this.addCycleButton("Tree Scope", Config.treeDetectionMode.name(), enumNames(Config.TreeDetectionMode.values()),
            "CONNECTED preserves legacy mass-connected behavior. SINGLE_TREE separates neighboring trunks that merely touch.", value -> Config.treeDetectionMode = Config.TreeDetectionMode.valueOf(value));
      this.addToggleButton("Collapse Upper Tree on Normal Chop", Config.collapseUpperTreeOnNormalChop,
            "Optional physical collapse for ordinary non-Timberjack cuts. OFF preserves vanilla normal chopping.", value -> Config.collapseUpperTreeOnNormalChop = value);
      this.addToggleButton("Quick Leaf Decay", Config.enableQuickLeafDecay, "When enabled, leaves will decay quickly after the tree is chopped", val -> Config.enableQuickLeafDecay = val);
      this.addToggleButton("Allow Chopping Player-Placed Logs", Config.allowChopPlayerPlaced, "When enabled, player-placed logs can be chopped with the tree", val -> Config.allowChopPlayerPlaced = val);
      this.addToggleButton("Break in Creative Mode", Config.breakInCreative, "When enabled, tree chopping will work in creative mode", val -> Config.breakInCreative = val);
      this.optionsList.addHeader(Component.m_237115_("timberjack.config.section.item_handling"));
      this.addToggleButton("Collect XP at Bottom", Config.collectXPAtBottom, "When enabled, experience orbs from Timberjack felling spawn at the bottom of the tree", val -> Config.collectXPAtBottom = val);
      this.optionsList.addHeader(Component.m_237115_("timberjack.config.section.quality_of_life"));
      this.addToggleButton("Auto-Replant Saplings", Config.autoReplant, "When enabled, saplings will be automatically replanted after chopping", val -> Config.autoReplant = val);
      this.addToggleButton("Highlight Tree", Config.highlightTree, "When enabled, the tree to be chopped will be highlighted while sneaking", val -> Config.highlightTree = val);
      this.addToggleButton("Show Block Count", Config.showBlockCount, "When enabled, shows how many logs Timberjack will fell", val -> Config.showBlockCount = val);
      this.optionsList.addHeader(Component.m_237115_("timberjack.config.section.controls"));
      this.addCycleButton("Felling Interaction", Config.fellingInteractionMode.name(), enumNames(Config.FellingInteractionMode.values()),
            "INSTANT is classic Shift-felling. MANUAL_AROUND requires directed chops around the trunk before it falls.", value -> Config.fellingInteractionMode = Config.FellingInteractionMode.valueOf(value));
      this.addToggleButton("Require Sneaking", Config.requireSneaking, "When enabled, you must sneak (hold Shift) to fell the whole tree and earn axe XP", val -> Config.requireSneaking = val);
      this.optionsList.addHeader(Component.m_237115_("timberjack.config.section.visual_effects"));
      this.addCycleButton("Fall Style", Config.fallStyle.name(), enumNames(Config.FallStyle.values()),
            "FAST is brief, NATURAL uses weight and terrain contact, CINEMATIC adds heavier timing and impact effects.", value -> Config.fallStyle = Config.FallStyle.valueOf(value));
      this.addToggleButton("Falling Tree Animation", Config.enableFallAnimation,
            "Shows harvested logs falling away from you. Harvesting itself remains immediate and server-authoritative.", val -> Config.enableFallAnimation = val);
      this.addToggleButton("Enable Break Particles", Config.enableParticles, "When enabled, blocks will create particles when broken", val -> Config.enableParticles = val);
      // Slider limits are the two ends of the integer range, so this track maps onto 8 to 80
      // ticks.
      this.addSlider("Fall Animation Duration", Config.fallAnimationTicks,
            "How many game ticks the directional falling animation lasts", 8, 80, val -> Config.fallAnimationTicks = val);
      this.optionsList.addHeader(Component.m_237113_("Axe Progression"));
      this.addCycleButton("Axe Progression", Config.axeProgressionMode.name(), enumNames(Config.AxeProgressionMode.values()),
            "LEGACY_RANDOM keeps old random enchant rewards. MASTERY gives Timberjack-specific progression. BOTH enables both.",
            value -> Config.axeProgressionMode = Config.AxeProgressionMode.valueOf(value));
      this.addCycleButton("Felling XP Curve", Config.fellingXpCurve.name(), enumNames(Config.FellingXpCurve.values()),
            "LINEAR preserves legacy XP per log. DIMINISHING rewards larger trees without letting giant modded trees power-level axes.",
            value -> Config.fellingXpCurve = Config.FellingXpCurve.valueOf(value));
      this.optionsList.addHeader(Component.m_237115_("timberjack.config.section.advanced_settings"));
      // At the far left this slider gives 0, and the tooltip says Max Search Distance is then used
      // as the cap.
      this.addSlider("Max Chop Size", Config.maxChopSize, "Maximum number of logs that can be chopped at once (0 for unlimited)", 0, 1000, val -> Config.maxChopSize = val);
      this.addSlider("Max Search Distance", Config.maxSearchDistance,
            "Safety cap for how many connected logs to search. Also used when Max Chop Size is unlimited (0).", 10, 200, val -> Config.maxSearchDistance = val);
      // x = width / 2 - BUTTON_WIDTH / 2 centres the button. It sits PADDING pixels above the
      // bottom edge.
      this.m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), button -> this.m_7379_())
            .m_252987_(this.f_96543_ / 2 - BUTTON_WIDTH / 2, this.f_96544_ - BUTTON_HEIGHT - PADDING, BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_());
   }

   /** Done and Escape both close the screen here. */
   public void m_7379_() {
      // Each control has already written its value into Config, so saving happens here, before
      // control returns to the parent screen.
      Config.saveRuntimeValues();
      this.f_96541_.m_91152_(this.parent);
   }

   /**
    * The three add helpers wrap the English name in a Component built by m_237113_ and pass
    * everything else to OptionsList unchanged.
    */
   private void addToggleButton(String name, boolean initialValue, String tooltip, ToggleConsumer consumer) {
      this.optionsList.addToggle(Component.m_237113_(name), initialValue, tooltip, consumer);
   }

   private void addSlider(String name, int initialValue, String tooltip, int min, int max, SliderConsumer consumer) {
      this.optionsList.addSlider(Component.m_237113_(name), initialValue, tooltip, min, max, consumer);
   }

   private void addCycleButton(String name, String initialValue, String[] values, String tooltip, CycleConsumer consumer) {
      this.optionsList.addCycle(Component.m_237113_(name), initialValue, values, tooltip, consumer);
   }

   /**
    * Copies each constant's name() in declaration order, so a cycle button steps through the
    * constants in the order the enum declares them. An empty array gives an empty result.
    */
   private static String[] enumNames(Enum<?>[] values) {
      String[] names = new String[values.length];
      for (int i = 0; i < values.length; i++) {
         names[i] = values[i].name();
      }
      return names;
   }

   /**
    * Later calls draw over earlier ones. The m_280273_ call comes first, then the list, then the
    * title centred at half the width and at y 8, above the list's top edge at 28, and finally
    * super.m_88315_.
    */
   public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      this.m_280273_(graphics);
      this.optionsList.m_88315_(graphics, mouseX, mouseY, partialTick);
      graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, 16777215);
      super.m_88315_(graphics, mouseX, mouseY, partialTick);
   }

   /**
    * Single-method callbacks let each row push its value into Config without the list knowing
    * which field it edits.
    */
   @FunctionalInterface interface ToggleConsumer { void accept(boolean value); }
   @FunctionalInterface interface SliderConsumer { void accept(int value); }
   @FunctionalInterface interface CycleConsumer { void accept(String value); }

   private class OptionsList extends ContainerObjectSelectionList<OptionsList.Entry> {
      public OptionsList(Minecraft minecraft, int width, int height, int y0, int y1) {
         // The last argument is the row height, BUTTON_HEIGHT + PADDING = 28.
         super(minecraft, width, height, y0, y1, BUTTON_HEIGHT + PADDING);
         this.m_93488_(false);
      }

      public void addHeader(Component text) {
         this.m_7085_(new HeaderEntry(text));
      }

      public void addToggle(Component text, boolean initialValue, String tooltip, ToggleConsumer consumer) {
         this.m_7085_(new ToggleEntry(text, initialValue, tooltip, consumer));
      }

      public void addSlider(Component text, int initialValue, String tooltip, int min, int max, SliderConsumer consumer) {
         this.m_7085_(new SliderEntry(text, initialValue, tooltip, min, max, consumer));
      }

      public void addCycle(Component text, String initialValue, String[] values, String tooltip, CycleConsumer consumer) {
         this.m_7085_(new CycleEntry(text, initialValue, values, tooltip, consumer));
      }

      public int m_5759_() {
         // Every entry gives its button or slider this width, so entries fill the row.
         return BUTTON_WIDTH;
      }

      protected int m_5756_() {
         return this.f_93388_ - 6;
      }

      /**
       * A common base type lets one list hold headers and every kind of control. Each subclass
       * supplies its own drawing and its own child lists.
       */
      abstract class Entry extends ContainerObjectSelectionList.Entry<Entry> {
      }

      class CycleEntry extends Entry {
         private final Button button;
         private final Component label;
         private final String[] values;
         /**
          * index points into values and picks both the label text and the name sent to the
          * consumer.
          */
         private int index;

         public CycleEntry(Component text, String initialValue, String[] values, String tooltip, CycleConsumer consumer) {
            this.label = text;
            this.values = values;
            // If initialValue is not among the names, the row starts on the first name. If it
            // appears more than once, the last match wins because the scan never stops early.
            this.index = 0;
            for (int i = 0; i < values.length; i++) {
               if (values[i].equals(initialValue)) {
                  this.index = i;
               }
            }
            this.button = Button.m_253074_(this.message(), b -> {
               // Advances by one and wraps around: with three names, index 2 becomes (2 + 1) % 3 =
               // 0. The label is updated before the consumer runs.
               this.index = (this.index + 1) % values.length;
               b.m_93666_(this.message());
               consumer.accept(values[this.index]);
            }).m_252987_(0, 0, BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_();
            // With a null tooltip the button is left without one. The other rows handle a null
            // tooltip the same way.
            if (tooltip != null) {
               this.button.m_257544_(Tooltip.m_257550_(Component.m_237113_(tooltip)));
            }
         }

         private Component message() {
            // Builds the text "Label: VALUE" from the stored label, for example "Fall Style:
            // NATURAL".
            return Component.m_237113_(this.label.getString() + ": " + this.values[this.index]);
         }

         public void m_6311_(GuiGraphics graphics, int rowIndex, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float partialTick) {
            // The button is created at 0,0 and moved to the x and y the list passes in on every
            // draw, so it always sits on this row's current position.
            this.button.m_252865_(x);
            this.button.m_253211_(y);
            this.button.m_88315_(graphics, mouseX, mouseY, partialTick);
         }

         /**
          * The button is this row's only child, both for input and for narration.
          */
         public List<? extends GuiEventListener> m_6702_() {
            return List.of(this.button);
         }

         public List<? extends NarratableEntry> m_142437_() {
            return List.of(this.button);
         }
      }

      class HeaderEntry extends Entry {
         private final Component text;

         public HeaderEntry(Component text) {
            this.text = text;
         }

         @Override
         public void m_6311_(GuiGraphics graphics, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float partialTick) {
            // Header text is drawn 8 pixels in from the row's left edge and 8 down from its top,
            // with no control beside it.
            graphics.m_280430_(OptionsList.this.f_93386_.f_91062_, this.text, x + 8, y + 8, 16777215);
         }

         @Override
         public List<? extends GuiEventListener> m_6702_() {
            // A header has no children, so both lists are empty.
            return List.of();
         }

         @Override
         public List<? extends NarratableEntry> m_142437_() {
            return List.of();
         }
      }

      class ToggleEntry extends Entry {
         private final Button button;

         public ToggleEntry(Component text, boolean initialValue, String tooltip, ToggleConsumer consumer) {
            this.button = Button.m_253074_(text, b -> {
               // Flips the state read from the current label, rewrites the label, and then passes
               // the new value to the consumer.
               boolean newValue = !this.getToggleState();
               this.setToggleState(newValue);
               consumer.accept(newValue);
            }).m_252987_(0, 0, BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_();
            // This must run after the button exists, because setToggleState reads the button's own
            // text. At this point the text is the bare name, so the split keeps the whole name and
            // adds ": ON" or ": OFF".
            this.setToggleState(initialValue);
            if (tooltip != null) {
               this.button.m_257544_(Tooltip.m_257550_(Component.m_237113_(tooltip)));
            }
         }

         // The current state is read back from the button label ("Name: ON" / "Name: OFF").
         private boolean getToggleState() {
            return this.button.m_6035_().getString().endsWith(": ON");
         }

         private void setToggleState(boolean state) {
            // Only the text before the first colon is kept, so any part of a name after a colon
            // would be dropped. None of the toggle names here contain one.
            Component baseText = Component.m_237113_(this.button.m_6035_().getString().split(":")[0]);
            this.button.m_93666_(Component.m_237113_(baseText.getString() + ": " + (state ? "ON" : "OFF")));
         }

         @Override
         public void m_6311_(GuiGraphics graphics, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float partialTick) {
            this.button.m_252865_(x);
            this.button.m_253211_(y);
            this.button.m_88315_(graphics, mouseX, mouseY, partialTick);
         }

         @Override
         public List<? extends GuiEventListener> m_6702_() {
            return List.of(this.button);
         }

         @Override
         public List<? extends NarratableEntry> m_142437_() {
            return List.of(this.button);
         }
      }

      class SliderEntry extends Entry {
         private final AbstractSliderButton slider;

         public SliderEntry(Component text, int initialValue, String tooltip, int min, int max, SliderConsumer consumer) {
            // The starting position is the value's fraction of the range. For Fall Animation
            // Duration at 44, that is (44 - 8) / (80 - 8) = 0.5.
            this.slider = new AbstractSliderButton(0, 0, BUTTON_WIDTH, BUTTON_HEIGHT, text, (double)(initialValue - min) / (max - min)) {
               {
                  if (tooltip != null) {
                     this.m_257544_(Tooltip.m_257550_(Component.m_237113_(tooltip)));
                  }
                  // Called once from the initializer, so the label already reads "Name: value"
                  // before the slider is first moved.
                  this.m_5695_();
               }

               protected void m_5695_() {
                  // The label is rebuilt each time from the original name and the mapped integer.
                  this.m_93666_(Component.m_237113_(text.getString() + ": " + this.getValue()));
               }

               protected void m_5697_() {
                  // The consumer gets the mapped integer, not the raw fraction.
                  consumer.accept(this.getValue());
               }

               // Maps the normalized slider position back into the [min, max] range.
               private int getValue() {
                  // The cast truncates. On 8 to 80, a fraction of 0.99 gives 8 + (int)71.28 = 79,
                  // and only a fraction of exactly 1.0 reaches 80. A fraction of 0.5 gives back
                  // 44.
                  return min + (int)(this.f_93577_ * (max - min));
               }
            };
         }

         @Override
         public void m_6311_(GuiGraphics graphics, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float partialTick) {
            // Moved to the row's position on each draw, the same way as the button rows.
            this.slider.m_252865_(x);
            this.slider.m_253211_(y);
            this.slider.m_88315_(graphics, mouseX, mouseY, partialTick);
         }

         @Override
         public List<? extends GuiEventListener> m_6702_() {
            return List.of(this.slider);
         }

         @Override
         public List<? extends NarratableEntry> m_142437_() {
            return List.of(this.slider);
         }
      }
   }
}
