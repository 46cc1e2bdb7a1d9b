/*
 * Checks that JsonTranslator turns page JSON into the page-framework model classes, choosing each
 * object's class from its 'type' field, even when the class asked for is a base class. Each test
 * writes its JSON with single quotes through q, deserializes it and walks the resulting object
 * graph with casts. A wrong type mapping therefore shows up as a ClassCastException rather than a
 * failed assertion. The last test also passes a deserialized ListResponse through
 * MonaListaToPageFrameworkAdapter and reads back the toolbar it produces, deserializing that
 * component's inline data with the same translator.
 */
package com.amazon.sellermobile.models.pageframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.sellermobile.list.model.response.ListResponse;
import com.amazon.sellermobile.list.model.row.elements.WebviewInputActionButton;
import com.amazon.sellermobile.models.pageframework.components.compound.pflayout.PageFrameworkLayoutResponse;
import com.amazon.sellermobile.models.pageframework.components.nativechart.BarChartComponent;
import com.amazon.sellermobile.models.pageframework.components.nativechart.format.CurrencyFormat;
import com.amazon.sellermobile.models.pageframework.components.nativechart.response.NativeChartComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.nativechart.response.dataentry.StackedDataEntry;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.searchbar.SearchBarComponent;
import com.amazon.sellermobile.models.pageframework.components.text.TextComponent;
import com.amazon.sellermobile.models.pageframework.components.toolbar.ToolBarComponent;
import com.amazon.sellermobile.models.pageframework.components.toolbar.response.ToolBarComponentResponse;
import com.amazon.sellermobile.models.pageframework.shared.CommandEntry;
import com.amazon.sellermobile.models.pageframework.shared.CommandScript;
import com.amazon.sellermobile.models.pageframework.shared.animations.BaseAnimation;
import com.amazon.sellermobile.models.pageframework.shared.compound.containers.DivContainer;
import com.amazon.sellermobile.models.pageframework.shared.compound.containers.PageSubContainer;
import com.amazon.sellermobile.models.pageframework.shared.fields.Picker;
import com.amazon.sellermobile.models.pageframework.utils.JsonTranslator;
import com.amazon.sellermobile.models.pageframework.utils.adapters.MonaListaToPageFrameworkAdapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class PageJsonTest {
    /**
     * Held per instance, and JUnit creates a new test instance for each test method.
     */
    private final JsonTranslator json = new JsonTranslator();

    /**
     * Lets the JSON be written with single quotes: every apostrophe becomes a double quote, so the
     * text cannot contain a literal apostrophe. For example, q("{'a':1}") gives {"a":1}.
     */
    private static String q(String s) {
        return s.replace('\'', '"');
    }

    @Test
    public void pageJsonReadsIntoTheModels() throws Exception {
        // 'unknownField' is there so the read meets a property beside the modelled ones. The
        // assertions below only pass if everything else is still read. Every nested object names
        // its own type, which is how list entries become the right container and component
        // classes.
        String page = q("{'type':'PageFrameworkLayoutResponse','title':'Orders','unknownField':1,"
                + "'containers':["
                + " {'type':'PageSubContainer','floatingLayoutMode':'TOP','collapsible':true,"
                + "  'components':[{'type':'SearchBarComponent','showScanButton':true}]},"
                + " {'type':'DivContainer','scrollable':true,'orientation':'VERTICAL',"
                + "  'layout':{'type':'ComponentLayout','width':'fill','height':'fill'},"
                + "  'components':["
                + "   {'type':'TextComponent','componentId':'title','inlineData':'hello'},"
                + "   {'type':'BarChartComponent','horizontal':true,'showDataValue':true,"
                + "    'yAxis':{'type':'Axis','labelCount':4,'axisPosition':'RIGHT',"
                + "     'numberFormat':{'type':'CurrencyFormat','currencyCode':'USD','locale':'en_US'}}},"
                + "   {'type':'Picker','valueField':1,'items':[{'type':'PickerItem','value':'One','rowId':'r1'}]}]}],"
                + "'eventToCommandMapping':[{'type':'EventMapEntry','event':'tap','source':'title',"
                + " 'commands':[{'type':'CommandScript','script':'PF.log(1)'}]}]}");

        PageFrameworkLayoutResponse response = json.deserialize(page, PageFrameworkLayoutResponse.class);

        assertEquals("Orders", response.getTitle());
        // Containers keep document order: index 0 is the PageSubContainer and index 1 is the
        // DivContainer.
        PageSubContainer header = (PageSubContainer) response.getContainers().get(0);
        assertTrue(header.isCollapsible());
        assertTrue(((SearchBarComponent) header.getComponents().get(0)).isShowScanButton());
        DivContainer body = (DivContainer) response.getContainers().get(1);
        assertEquals("fill", body.getLayout().getHeight());
        assertEquals("hello", ((TextComponent) body.getComponents().get(0)).getInlineData());
        BarChartComponent chart = (BarChartComponent) body.getComponents().get(1);
        assertTrue(chart.isHorizontal());
        // The cast succeeds only if the 'type' field made numberFormat a CurrencyFormat, three
        // objects deep inside the chart's axis.
        assertEquals("USD", ((CurrencyFormat) chart.getYAxis().getNumberFormat()).getCurrencyCode());
        assertEquals("r1", ((Picker) body.getComponents().get(2)).getItems().get(0).getRowId());
        // Only the command's class is checked: the mapping's command list must yield a
        // CommandScript.
        assertTrue(response.getEventToCommandMapping().get(0).getCommands().get(0) instanceof CommandScript);
    }

    @Test
    public void chartDataReadsThroughTheResponseBase() throws Exception {
        // The second entry is a StackedDataEntry in the same list as a plain DataEntry, and it
        // holds its own nested DataEntry values. Types must therefore be resolved inside lists at
        // more than one level.
        String data = q("{'type':'NativeChartComponentResponse','dataSets':[{'type':'DataSet',"
                + "'colorScheme':{'type':'ColorScheme','colors':['#FF0000']},'dataEntries':["
                + " {'type':'DataEntry','xValue':1,'yValue':2.5,'xLabel':'Mon'},"
                + " {'type':'StackedDataEntry','xValue':2,'yValues':[{'type':'DataEntry','yValue':3}]}]}]}");

        // Asked for the base response class, the translator must return the subclass named by
        // 'type', or this cast fails.
        NativeChartComponentResponse response =
                (NativeChartComponentResponse) json.deserialize(data, PageFrameworkComponentResponse.class);

        assertEquals("Mon", response.getDataSets().get(0).getDataEntries().get(0).getXLabel());
        StackedDataEntry stacked = (StackedDataEntry) response.getDataSets().get(0).getDataEntries().get(1);
        // yValue 3 appears in the JSON as an integer and is read into a float, compared here with
        // zero tolerance.
        assertEquals(3f, stacked.getYValues().get(0).getYValue(), 0f);
    }

    @Test
    public void base64InlineDataAndPlainMapsReadAsTheirModels() throws Exception {
        // With inlineDataType 'base64' the inline data is decoded as it is read, so the getter
        // returns the decoded JSON text rather than the encoded form.
        TextComponent text = (TextComponent) json.deserialize(
                q("{'type':'TextComponent','inlineDataType':'base64','inlineData':'eyJhIjoxfQ=='}"),
                PageFrameworkComponent.class);
        assertEquals("{\"a\":1}", text.getInlineData());

        Map<String, Object> map = new HashMap<>();
        map.put("duration", 300);
        map.put("parameters", Collections.singletonMap("animateX", true));
        // convertMapToObject builds the model from an in-memory map rather than text: the Integer
        // 300 becomes the float duration of 300, and the nested map is kept as parameters.
        BaseAnimation animation = json.convertMapToObject(map, BaseAnimation.class);
        assertEquals(300f, animation.getDuration(), 0f);
        assertEquals(true, animation.getParameters().get("animateX"));
    }

    @Test
    public void aLegacyListReadsAndBecomesAPageLayout() throws Exception {
        // The action buttons in a row footer are typed by their 'type' field, so the cast below
        // needs WebviewInputActionButton to have been chosen.
        ListResponse list = json.deserialize(q("{'type':'ListResponse','infoPanel':{'type':'InfoPanel','url':'/help','infoLabel':'Help'},"
                + "'listRows':[{'type':'ListRow','rowId':'r1','rowFooter':{'type':'FooterContainer','actionButtons':["
                + " {'type':'WebviewInputActionButton','label':'Reply','url':'/reply','webviewUrl':'/form','icon':1}]}}]}"),
                ListResponse.class);
        assertEquals("/form", ((WebviewInputActionButton) list.getListRows().get(0).getRowFooter().getActionButtons().get(0)).getWebviewUrl());

        // The test expects the adapter to put the footer last among the containers, with a toolbar
        // first in it whose content is carried as JSON text in inline data rather than as objects.
        PageFrameworkLayoutResponse page = MonaListaToPageFrameworkAdapter.getInstance().convertListResponseToPageFramework(list, "/list");
        PageSubContainer footer = (PageSubContainer) page.getContainers().get(page.getContainers().size() - 1);
        ToolBarComponentResponse toolBar = json.deserialize(((ToolBarComponent) footer.getComponents().get(0)).getInlineData(),
                ToolBarComponentResponse.class);
        // The info panel is expected to become the first toolbar item, whose first command
        // navigates to the panel's URL.
        CommandEntry info = toolBar.getToolBarItems().get(0).getCommands().get(0);
        assertEquals("navigateTo", info.getName());
        assertEquals("/help", info.getParameters().get("url"));
    }
}
