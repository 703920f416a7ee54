/*
 * Shows a PDF's bookmark tree as a list and reports the page of a tapped entry through
 * pageSelectListener. newInstance stores the nodes as a Parcelable array in the arguments,
 * onCreate reads them, and onViewCreated either shows the empty view or attaches a
 * CatalogueAdapter. Expanded node names live in a companion set that every instance shares:
 * onDestroy adds the names of expanded nodes, and the next instance's onCreate opens nodes whose
 * names match.
 */
package com.ralvivik.elfinbook.newpaint.pdf

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralvivik.elfinbook.elfinbookpaint.databinding.FragmentPdfCatalogueBinding

class PDFCatalogueFragment : Fragment() {
    private lateinit var binding: FragmentPdfCatalogueBinding

    // Stays empty when onCreate finds no catalogue argument and finishes the activity.
    private var catalogues: List<TreeNodeData> = emptyList()
    var pageSelectListener: ((Int) -> Unit)? = null

    private fun onItemClick(data: TreeNodeData) {
        pageSelectListener?.invoke(data.pageIndex)
    }

    /**
     * Walks the whole tree recursively and matches by name alone, so every node sharing a saved
     * name opens; nodes are never collapsed here.
     */
    private fun restoreExpandedState(
        data: List<TreeNodeData>
    ) {
        data.forEach { node ->
            if (expandedNames.contains(node.name)) {
                node.expanded = true
            }
            node.subset?.let { restoreExpandedState(it) }
        }
    }

    /**
     * Only adds names and never removes any, so a node collapsed after an earlier save still opens
     * next time.
     */
    private fun saveExpandedState(
        data: List<TreeNodeData>
    ) {
        data.forEach { node ->
            if (node.expanded) {
                expandedNames.add(node.name)
            }
            node.subset?.let { saveExpandedState(it) }
        }
    }

    companion object Factory {
        private const val KEY_CATALOGUE = "pdf_catalogues"
        
        // 使用 LinkedHashSet 保持插入顺序
        private val expandedNames = LinkedHashSet<String>()

        fun newInstance(
            catalogues: Array<Parcelable>?
        ): PDFCatalogueFragment {
            val fragment = PDFCatalogueFragment()
            val args = Bundle()
            args.putParcelableArray(KEY_CATALOGUE, catalogues)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val array = arguments?.getParcelableArray(KEY_CATALOGUE) ?: run {
            requireActivity().finish()
            return
        }
        // The array is taken to hold TreeNodeData elements only, as newInstance callers supply
        // them.
        @Suppress("UNCHECKED_CAST")
        catalogues = array.toList() as List<TreeNodeData>
        
        // 恢复展开状态
        if (expandedNames.isNotEmpty()) {
            restoreExpandedState(catalogues)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPdfCatalogueBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // 保存展开状态
        saveExpandedState(catalogues)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no nodes, only the empty view shows and no adapter is set.
        binding.empty.visibility = if (catalogues.isEmpty()) View.VISIBLE else View.GONE
        if (catalogues.isNotEmpty())
            binding.catalogue.adapter = CatalogueAdapter(requireContext(), catalogues).apply {
                setItemClickListener(::onItemClick)
            }
    }
}
